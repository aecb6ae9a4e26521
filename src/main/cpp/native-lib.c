#include <jni.h>

/* The app's server address; the build sets SERVER_URL from the pom's server.url. */
JNIEXPORT jstring JNICALL
Java_com_alvarex_videostatus_Activity_SpleshActivity_stringFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, SERVER_URL);
}
