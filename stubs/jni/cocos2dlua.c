/*
 * STAND-IN for the engine's native side (the Lua game), which no registry serves. It takes the
 * callbacks that the Java side sends to the game and prints each one on System.out as one line
 * starting with "[lua]".
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *prefix, jstring text)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, sys, outField);
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, stringClass, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring line = (*env)->NewStringUTF(env, prefix);
    if (text != NULL)
        line = (jstring)(*env)->CallObjectMethod(env, line, concat, text);
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, line);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_GameInterface_fsonInterfaceCallback(JNIEnv *env, jclass cls, jstring param)
{
    say(env, "[lua] fsonInterfaceCallback ", param);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_FSGameSoundRecord_fsonBufferReceived(JNIEnv *env, jclass cls, jshortArray pcm, jint len)
{
    jshort *samples = (*env)->GetShortArrayElements(env, pcm, NULL);
    int peak = 0;
    for (jint i = 0; i < len; i++) {
        int v = samples[i] < 0 ? -samples[i] : samples[i];
        if (v > peak)
            peak = v;
    }
    (*env)->ReleaseShortArrayElements(env, pcm, samples, JNI_ABORT);
    char text[96];
    snprintf(text, sizeof text, "[lua] fsonBufferReceived %d samples, peak %d", (int)len, peak);
    say(env, text, NULL);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lua_FSGameSoundRecord_fsonError(JNIEnv *env, jclass cls, jint type, jint code)
{
    char text[64];
    snprintf(text, sizeof text, "[lua] fsonError %d,%d", (int)type, (int)code);
    say(env, text, NULL);
}
