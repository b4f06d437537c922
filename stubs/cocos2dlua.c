/* Stand-in for the game's native side, libcocos2dlua (cocos2d-x engine and Lua scripts), which is
 * not rebuilt here: each of sw's natives tells that the game got the call by one
 * android.util.Log.i line, tag "cocos2dlua". */
#include <jni.h>
#include <stdio.h>

static void tell(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dlua"),
                                (*env)->NewStringUTF(env, text));
}

static void tellInt(JNIEnv *env, const char *call, jint value) {
    char text[48];
    snprintf(text, sizeof text, "%s %d", call, (int) value);
    tell(env, text);
}

JNIEXPORT void JNICALL Java_com_bratavik_starwar_egame_sw_onLoginSucceed(JNIEnv *env, jclass cls) {
    tell(env, "onLoginSucceed");
}

JNIEXPORT void JNICALL Java_com_bratavik_starwar_egame_sw_onIAPSucceed(JNIEnv *env, jclass cls, jint result) {
    tellInt(env, "onIAPSucceed", result);
}

JNIEXPORT void JNICALL Java_com_bratavik_starwar_egame_sw_onShareSucceed(JNIEnv *env, jclass cls, jint type) {
    tellInt(env, "onShareSucceed", type);
}
