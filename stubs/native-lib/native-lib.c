/*
 * Stand-in for the app's native library "native-lib", which is not in the tree. Each native method
 * of BaseActivity returns an empty string: the real strings are hidden and are not reproduced.
 */
#include <jni.h>

#define EMPTY(name) \
    JNIEXPORT jstring JNICALL Java_com_lorsaria_gpsphotolocation_activities_BaseActivity_##name( \
            JNIEnv *env, jobject self) { return (*env)->NewStringUTF(env, ""); }

EMPTY(india)
EMPTY(welcome)
EMPTY(wold)
EMPTY(howareyou)
EMPTY(hello)
EMPTY(austelia)
