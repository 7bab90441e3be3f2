/* Stand-in for the native game libgame: logs each purchase that reaches it (tag "game"). */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_zenrezo_AvalonHardestBM_BaoManAvalonHardest_buyIAPSuccess(JNIEnv *env, jclass cls, jint productType) {
	char text[32];
	snprintf(text, sizeof text, "buyIAPSuccess %d", (int) productType);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, text));
}
