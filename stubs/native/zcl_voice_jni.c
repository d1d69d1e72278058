/* Stand-in for the native SIP library zcl-voice-jni, which can't be had: it implements
 * SipService's seven native methods without any network or audio. A call rings (status 1)
 * and is answered (status 0) at once; hanging up reports 2. What the app hands it is kept
 * and can be read back through sipvoice.SipVoiceProbe.get (tests). */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static char reg[256], called[64], media[16], dtmf[64];

static void keep(JNIEnv *env, jstring s, char *into, size_t size)
{
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(into, size, "%s", c);
	(*env)->ReleaseStringUTFChars(env, s, c);
}

static void callstats(JNIEnv *env, int status)
{
	jclass cls = (*env)->FindClass(env, "zcl/WTCall/SipService");
	jmethodID m = (*env)->GetStaticMethodID(env, cls, "jni_callback_callstats", "(I)V");
	(*env)->CallStaticVoidMethod(env, cls, m, status);
}

JNIEXPORT jint JNICALL Java_zcl_WTCall_SipService_sipreg(JNIEnv *env, jobject self,
		jstring addr, jstring port, jstring user, jstring pass)
{
	char a[128], p[16], u[96];
	keep(env, addr, a, sizeof a);
	keep(env, port, p, sizeof p);
	keep(env, user, u, sizeof u);
	snprintf(reg, sizeof reg, "%s:%s %s", a, p, u);
	return 0;
}

JNIEXPORT jint JNICALL Java_zcl_WTCall_SipService_sipunreg(JNIEnv *env, jobject self)
{
	reg[0] = 0;
	return 0;
}

JNIEXPORT jint JNICALL Java_zcl_WTCall_SipService_sipcall(JNIEnv *env, jobject self, jstring phone)
{
	keep(env, phone, called, sizeof called);
	dtmf[0] = 0;
	callstats(env, 1);
	callstats(env, 0);
	return 0;
}

JNIEXPORT jint JNICALL Java_zcl_WTCall_SipService_siphanp(JNIEnv *env, jobject self)
{
	callstats(env, 2);
	return 0;
}

JNIEXPORT jint JNICALL Java_zcl_WTCall_SipService_sipanswer(JNIEnv *env, jobject self)
{
	callstats(env, 0);
	return 0;
}

JNIEXPORT void JNICALL Java_zcl_WTCall_SipService_setmedia(JNIEnv *env, jobject self, jstring codec)
{
	keep(env, codec, media, sizeof media);
}

JNIEXPORT void JNICALL Java_zcl_WTCall_SipService_senddtmf(JNIEnv *env, jobject self, jstring number)
{
	char key[8];
	keep(env, number, key, sizeof key);
	strncat(dtmf, key, sizeof dtmf - strlen(dtmf) - 1);
}

JNIEXPORT jstring JNICALL Java_sipvoice_SipVoiceProbe_get(JNIEnv *env, jclass cls, jstring what)
{
	const char *w = (*env)->GetStringUTFChars(env, what, NULL);
	const char *v = !strcmp(w, "reg") ? reg : !strcmp(w, "call") ? called : !strcmp(w, "media") ? media : dtmf;
	(*env)->ReleaseStringUTFChars(env, what, w);
	return (*env)->NewStringUTF(env, v);
}
