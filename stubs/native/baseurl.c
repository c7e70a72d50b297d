/*
 * Stand-in for the app's native library "baseurl" (loaded by controller/StaticLibrary), whose real
 * values are not known here. Each getter returns the Java system property "baseurl.<Name>" (for
 * getKey: "baseurl.Key"), or "" when it is unset. Built by build/prepare.sh with the machine's gcc.
 */
#include <jni.h>

static jstring setting(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
}

#define GETTER(Name) \
    JNIEXPORT jstring JNICALL \
    Java_com_telvavo_loseweightin30days_weightlossforgirl_controller_StaticLibrary_get##Name( \
            JNIEnv *env, jclass cls) { return setting(env, "baseurl." #Name); }

GETTER(MoreAppUrl)
GETTER(Vector)
GETTER(Key)
GETTER(FacebookNativeId)
GETTER(FacebookNativeBannerId)
GETTER(FacebookFullAdsId)
GETTER(AdmobNativeId)
GETTER(AdmobRewardedId)
GETTER(AdmobInterestitialId)
GETTER(AdmobBannerId)
GETTER(AppIdAdmod)
