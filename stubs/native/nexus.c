/*
 * Stand-in for libnexus.so, the JNI library of com.nexus.modff.NativeLib, because the real one
 * can't be had here. Only the native methods some caller uses exist (see stubs/README.md).
 * The licence check always refuses: no notifyLoginSuccess, no prefs written.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define S "Ljava/lang/String;"
#define NEW(s) (*env)->NewStringUTF(env, s)
#define FAILED (*env)->ExceptionCheck(env)

static void call(JNIEnv *env, jobject self, const char *name, jstring arg)
{
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), name, "(" S ")V");
    (*env)->CallVoidMethod(env, self, m, arg);
}

static char *cstr(JNIEnv *env, jstring s) /* malloc'd copy, "" for null */
{
    const char *u = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    char *r = strdup(u ? u : "");
    if (u) (*env)->ReleaseStringUTFChars(env, s, u);
    return r;
}

/* "<nexus.server>/<a>", plus "?<b>" when b is not empty */
JNIEXPORT jstring JNICALL
Java_com_nexus_modff_NativeLib_getConnectUrl(JNIEnv *env, jobject self, jstring a, jstring b)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty", "(" S ")" S);
    jstring prop = (*env)->CallStaticObjectMethod(env, sys, gp, NEW("nexus.server"));
    if (FAILED) return NULL;
    char *base = cstr(env, prop), *pa = cstr(env, a), *pb = cstr(env, b);
    size_t n = strlen(base);
    if (n > 0 && base[n - 1] == '/') base[--n] = 0;
    char *url = malloc(n + strlen(pa) + strlen(pb) + 3);
    strcat(strcat(strcpy(url, base), "/"), pa);
    if (*pb) strcat(strcat(url, "?"), pb);
    jstring r = NEW(url);
    free(base); free(pa); free(pb); free(url);
    return r;
}

/* The backend stand-in sends plain JSON; a parse error surfaces as the JSONException. */
JNIEXPORT jobject JNICALL
Java_com_nexus_modff_NativeLib_decryptAndParse(JNIEnv *env, jobject self, jstring s)
{
    jclass c = (*env)->FindClass(env, "org/json/JSONObject");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(" S ")V"), s);
}

/* Interactive check (isSilentCheck false): refused through notifyLoginError. */
JNIEXPORT void JNICALL
Java_com_nexus_modff_NativeLib_verifyKey(JNIEnv *env, jobject self, jobject ctx, jstring key)
{
    call(env, self, "notifyLoginError", NEW("Key không hợp lệ hoặc đã hết hạn!"));
}

/* Silent check (isSilentCheck true): refused through handleVerifyFailure, which relaunches the
 * login. It must run on the UI thread; off it (or without an Activity) notifyLoginError posts. */
JNIEXPORT void JNICALL
Java_com_nexus_modff_NativeLib_verifyKeySilent(JNIEnv *env, jobject self, jobject ctx, jstring key)
{
    jstring msg = NEW("Phiên đăng nhập không hợp lệ, vui lòng đăng nhập lại!");
    jclass lp = (*env)->FindClass(env, "android/os/Looper");
    jobject main = (*env)->CallStaticObjectMethod(env, lp,
        (*env)->GetStaticMethodID(env, lp, "getMainLooper", "()Landroid/os/Looper;"));
    if (FAILED) return;
    jobject mine = (*env)->CallStaticObjectMethod(env, lp,
        (*env)->GetStaticMethodID(env, lp, "myLooper", "()Landroid/os/Looper;"));
    if (FAILED) return;
    if (ctx && mine && (*env)->IsSameObject(env, main, mine)
            && (*env)->IsInstanceOf(env, ctx, (*env)->FindClass(env, "android/app/Activity"))) {
        jclass c = (*env)->GetObjectClass(env, self);
        (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "handleVerifyFailure",
            "(Landroid/app/Activity;" S "Lcom/nexus/modff/NativeLib;)V"), ctx, msg, self);
    } else {
        call(env, self, "notifyLoginError", msg);
    }
}

/* Shows the login only; starting no silent check keeps a refusal from looping. */
JNIEXPORT void JNICALL
Java_com_nexus_modff_NativeLib_launchSecureLogin(JNIEnv *env, jobject self, jobject activity)
{
    (*env)->CallVoidMethod(env, self,
        (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "showNativeLoginDialog", "()V"));
}

/* POSTs "code=<code>" to <server>/request_custom_mod through performPostRequest, on the caller's
 * (UI) thread: it makes its ProgressDialog there and runs the request on the IO dispatcher. */
JNIEXPORT void JNICALL
Java_com_nexus_modff_NativeLib_requestCustomMod(JNIEnv *env, jobject self, jobject activity, jstring code)
{
    jstring url = Java_com_nexus_modff_NativeLib_getConnectUrl(env, self, NEW("request_custom_mod"), NULL);
    if (!url) return;
    jclass enc = (*env)->FindClass(env, "java/net/URLEncoder");
    jstring coded = (*env)->CallStaticObjectMethod(env, enc,
        (*env)->GetStaticMethodID(env, enc, "encode", "(" S S ")" S), code ? code : NEW(""), NEW("UTF-8"));
    if (FAILED) return;
    char *c = cstr(env, coded), *data = malloc(strlen(c) + 6);
    strcat(strcpy(data, "code="), c);
    jmethodID pp = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "performPostRequest", "(" S S ")V");
    (*env)->CallVoidMethod(env, self, pp, url, NEW(data));
    free(c); free(data);
}

static jstring opt(JNIEnv *env, jobject json, const char *key)
{
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, json), "optString", "(" S S ")" S);
    return (*env)->CallObjectMethod(env, json, m, NEW(key), NEW(""));
}

/* The backend's answer {"status":"success"|"error","message":...}; "" = no answer. */
JNIEXPORT void JNICALL
Java_com_nexus_modff_NativeLib_onCustomModResponse(JNIEnv *env, jobject self, jstring body)
{
    jobject json = NULL;
    if (body && (*env)->GetStringLength(env, body) > 0) {
        json = Java_com_nexus_modff_NativeLib_decryptAndParse(env, self, body);
        if (FAILED) { (*env)->ExceptionClear(env); json = NULL; }
        if (!json) { call(env, self, "notifyCustomModError", NEW("Phản hồi máy chủ không hợp lệ!")); return; }
    }
    if (!json) { call(env, self, "notifyCustomModError", NEW("Không thể kết nối máy chủ!")); return; }
    jstring st = opt(env, json, "status");
    if (FAILED) return;
    jstring msg = opt(env, json, "message");
    if (FAILED) return;
    char *status = cstr(env, st);
    int ok = strcmp(status, "success") == 0;
    free(status);
    if ((*env)->GetStringLength(env, msg) == 0) msg = NEW(ok ? "Đã gửi yêu cầu mod!" : "Yêu cầu mod thất bại!");
    call(env, self, ok ? "notifyCustomModSuccess" : "notifyCustomModError", msg);
}
