package com.fennerix.sdk.bean;

/**
 * A question the player sent to customer service, with its answer when there is one. Fields default
 * to "".
 */
public class FeedBackProblem {
	/**
	 * Non-null defaults, so getters return "" until a setter stores something else.
	 */
	private String question = "";
	private String question_date = "";
	private String feedback = "";
	private String feedback_date = "";

	public String getQuestion() { return question; }
	public void setQuestion(String question) { this.question = question; }
	public String getQuestion_date() { return question_date; }
	public void setQuestion_date(String question_date) { this.question_date = question_date; }
	public String getFeedback() { return feedback; }
	public void setFeedback(String feedback) { this.feedback = feedback; }
	public String getFeedback_date() { return feedback_date; }
	public void setFeedback_date(String feedback_date) { this.feedback_date = feedback_date; }
}
