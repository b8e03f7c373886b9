/* Stand-in for the app's native library (libnative-lib.so), which holds hidden keys.
 * It decodes nothing: every key reads as an empty string, so the code takes its plain branches. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_ralvotor_whitelabel_other_helper_Helper_stringFromJNI(JNIEnv *env, jclass cls, jstring key) {
    return (*env)->NewStringUTF(env, "");
}
