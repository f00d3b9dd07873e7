/*
 * Stand-in for the native LAME wrapper (libmp3lame.so) that citic.securities.utils.MP3Recorder loads:
 * no registry serves it as a Java library. This JNI shim hands each call on to Debian's libmp3lame
 * (package libmp3lame-dev). Built by the Maven build into target/native.
 */
#include <jni.h>
#include <lame/lame.h>

/* 一次录音一个编码器：init 创建，close 释放 */
static lame_global_flags *glf = NULL;

JNIEXPORT void JNICALL Java_citic_securities_utils_MP3Recorder_init(JNIEnv *env, jclass cls, jint inSamplerate,
		jint inChannel, jint outSamplerate, jint outBitrate, jint quality)
{
	if (glf != NULL) {
		lame_close(glf);
	}
	glf = lame_init();
	lame_set_in_samplerate(glf, inSamplerate);
	lame_set_num_channels(glf, inChannel);
	lame_set_out_samplerate(glf, outSamplerate);
	lame_set_brate(glf, outBitrate);
	lame_set_quality(glf, quality);
	lame_init_params(glf);
}

/* 编码 samples 个采样到 mp3buf，返回写入的字节数（负数为出错） */
JNIEXPORT jint JNICALL Java_citic_securities_utils_MP3Recorder_encode(JNIEnv *env, jclass cls, jshortArray buffer_l,
		jshortArray buffer_r, jint samples, jbyteArray mp3buf)
{
	jshort *l = (*env)->GetShortArrayElements(env, buffer_l, NULL);
	jshort *r = buffer_r == NULL ? NULL : (*env)->GetShortArrayElements(env, buffer_r, NULL);
	jsize size = (*env)->GetArrayLength(env, mp3buf);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int n = lame_encode_buffer(glf, l, r, samples, (unsigned char *) out, size);
	(*env)->ReleaseShortArrayElements(env, buffer_l, l, JNI_ABORT);
	if (r != NULL) {
		(*env)->ReleaseShortArrayElements(env, buffer_r, r, JNI_ABORT);
	}
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return n;
}

/* 取出编码器里剩下的数据 */
JNIEXPORT jint JNICALL Java_citic_securities_utils_MP3Recorder_flush(JNIEnv *env, jclass cls, jbyteArray mp3buf)
{
	jsize size = (*env)->GetArrayLength(env, mp3buf);
	jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
	int n = lame_encode_flush(glf, (unsigned char *) out, size);
	(*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
	return n;
}

JNIEXPORT void JNICALL Java_citic_securities_utils_MP3Recorder_close(JNIEnv *env, jclass cls)
{
	lame_close(glf);
	glf = NULL;
}
