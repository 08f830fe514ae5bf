// stand-in for Adjust (log level; AdjustConfig only stores it).
package com.adjust.sdk;

public enum LogLevel { VERBOSE }
