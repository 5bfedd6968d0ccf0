/* Stand-in for the engine's native library "game" (its C++ is not in this repo): only the natives
 * that the Java side calls. It reports through android.util.Log, tag "game". */
#include <jni.h>

#define STR(s) (*env)->NewStringUTF(env, s)

static void say(JNIEnv *env, const char *text) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, STR("game"), STR(text));
}

JNIEXPORT void JNICALL Java_com_velvetia_slotdolphin_JniBridgeCtrl_BuyStatus(JNIEnv *env, jclass c, jboolean ok) {
	say(env, ok ? "BuyStatus true" : "BuyStatus false");
}

JNIEXPORT jstring JNICALL Java_com_velvetia_slotdolphin_JniBridgeCtrl_getBase64EncodedPublicKey(JNIEnv *env, jclass c) {
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	return (*env)->CallStaticObjectMethod(env, sys, get, STR("slotdolphin.publicKey"), STR(""));
}

JNIEXPORT void JNICALL Java_com_velvetia_slotdolphin_LocalNotification_scheduleNotificationToLogicMan(JNIEnv *env, jclass c) {
	say(env, "scheduleNotificationToLogicMan");
}
