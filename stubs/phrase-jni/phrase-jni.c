/*
 * Stand-in for the app's native library phrase-jni, whose source is not part of this project.
 * The phrases are the 16-character key of the sample database's encrypted texts (see README).
 * validateActivationCode is the paid build's licence check: with no licence server here it
 * refuses every code.
 */
#include <jni.h>

static const char *SAMPLE_PHRASE = "AdrSampleKey2017";

JNIEXPORT jstring JNICALL
Java_com_eltanix_adrtool2017_database_DatabaseHelper_phraseFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, SAMPLE_PHRASE);
}

JNIEXPORT jstring JNICALL
Java_com_eltanix_adrtool2017_database_DatabaseHelper_phraseFromJNIFree(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, SAMPLE_PHRASE);
}

JNIEXPORT jboolean JNICALL
Java_com_eltanix_adrtool2017_commons_Security_validateActivationCode(JNIEnv *env, jobject thiz,
        jstring activationCode, jstring phraseKey) {
    return JNI_FALSE;
}
