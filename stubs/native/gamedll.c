/*
 * Stand-in for the game's native library "gamedll" (the Lua loader and event sink of the game).
 * OnMessage hands every message the SDK sends to the game on to the engine stand-in,
 * com.unity3d.player.UnityPlayer.UnitySendMessage, where a run can read it.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_obbenex_unity_AndroidClass_SetAssetManager(JNIEnv *env, jclass cls, jobject assetManager, jstring luaPath)
{
}

JNIEXPORT void JNICALL
Java_com_obbenex_unity_AndroidClass_OnMessage(JNIEnv *env, jclass cls, jstring message)
{
    jclass player = (*env)->FindClass(env, "com/unity3d/player/UnityPlayer");
    if (player == NULL) {
        return;
    }
    jmethodID send = (*env)->GetStaticMethodID(env, player, "UnitySendMessage",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    if (send == NULL) {
        return;
    }
    jstring object = (*env)->NewStringUTF(env, "SDK");
    jstring method = (*env)->NewStringUTF(env, "OnMessage");
    (*env)->CallStaticVoidMethod(env, player, send, object, method, message);
}
