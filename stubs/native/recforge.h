// Stand-in for the app's missing native library "recforge-lib" (loaded by
// dje073.android.audiorecorderlib.NativeLibRecForge), built over Debian's FFmpeg, TagLib and
// SoundTouch. Shared JNI helpers: the per-instance state lives in the class's mPointer* fields.
#pragma once
#include <jni.h>
#include <cstdint>
#include <string>

#define JF(ret, name, ...) extern "C" JNIEXPORT ret JNICALL \
	Java_dje073_android_audiorecorderlib_NativeLibRecForge_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)

template <class T> static T *getH(JNIEnv *env, jobject self, const char *field) {
	return (T *)(intptr_t)env->GetLongField(self, env->GetFieldID(env->GetObjectClass(self), field, "J"));
}
static inline void setH(JNIEnv *env, jobject self, const char *field, void *p) {
	env->SetLongField(self, env->GetFieldID(env->GetObjectClass(self), field, "J"), (jlong)(intptr_t)p);
}

void tagFree(JNIEnv *env, jobject self); // recforge_tag.cpp, called by Detach
std::string utf8(JNIEnv *env, jstring s); // recforge_tag.cpp: UTF-16 to UTF-8 ("" for null)
