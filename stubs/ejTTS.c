/*
 * A stand-in of libejTTS, the native speech engine that com.velvalia.ejtts.TTSEngine binds to.
 * It is not the engine: it speaks no language. It implements only the natives that this
 * project's code calls, with no licence logic. Its PCM is computed from the text it is fed: a
 * short tone per text byte, its pitch from the byte, silence for a space, its amplitude scaled
 * by jtTTS_PARAM_VOLUME, with the samples of a background PCM file added under it when one is
 * set. The resource paths given to jtTTSInit are not opened.
 */
#include <jni.h>
#include <stddef.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define ERR_NONE 0
#define ERR_INPUT_PARAM 3
#define ERR_NO_INPUT 7
#define ERR_INVALID_SESSION 11
#define ERR_ENGINE 14
#define ERR_MEMORY 15
#define ERR_OPEN_FILE 16

#define PARAM_VOLUME 0
#define PARAM_WAV_FORMAT 7
#define PARAM_CALLBACK_USERDATA 17
#define PARAM_COUNT 25
#define FORMAT_PCM_44K16B 10
#define VOLUME_MIN (-32768)

#define INPUT_TEXT_SIZE 1024
#define OUTPUT_DATA_SIZE 4096
#define MAX_SESSIONS 64
#define TONE_MS 10

typedef struct {
	int used;
	volatile int stopped;
	jlong params[PARAM_COUNT];
	jobject inputCB, outputCB, progressCB;
	short *backAudio;
	long backSamples, backPos;
} Session;

static Session sessions[MAX_SESSIONS];

/* rate and bits of jtTTS_FORMAT_PCM_NORMAL (16k16bit) to jtTTS_FORMAT_PCM_44K16B */
static const int formatRates[] = { 16000, 8000, 8000, 16000, 16000, 11025, 11025, 22050, 22050, 44100, 44100 };
static const int formatBits[] = { 16, 8, 16, 8, 16, 8, 16, 8, 16, 8, 16 };

static Session *find(jlong id) {
	if (id < 1 || id > MAX_SESSIONS || !sessions[id - 1].used) {
		return NULL;
	}
	return &sessions[id - 1];
}

static void setCallback(JNIEnv *env, jobject *slot, jobject callback) {
	if (*slot) {
		(*env)->DeleteGlobalRef(env, *slot);
	}
	*slot = callback ? (*env)->NewGlobalRef(env, callback) : NULL;
}

/* the callback slot at the given offset of a Session */
static jint setSessionCallback(JNIEnv *env, jlong id, size_t slot, jobject callback) {
	Session *s = find(id);
	if (!s) {
		return ERR_INVALID_SESSION;
	}
	setCallback(env, (jobject *) ((char *) s + slot), callback);
	return ERR_NONE;
}

static void setLongInt(JNIEnv *env, jobject longInt, jlong value) {
	jfieldID field = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, longInt), "nValue", "J");
	(*env)->SetLongField(env, longInt, field, value);
}

static jobject newObject(JNIEnv *env, const char *className) {
	jclass cls = (*env)->FindClass(env, className);
	return (*env)->AllocObject(env, cls);
}

JNIEXPORT jint JNICALL Java_com_velvalia_ejtts_TTSEngine_jtTTSInit(JNIEnv *env, jclass cls,
		jstring cnResPath, jstring enResPath, jstring musicDataPath, jobject sessionId) {
	if (!cnResPath || !enResPath || !musicDataPath || !sessionId) {
		return ERR_INPUT_PARAM;
	}
	for (int i = 0; i < MAX_SESSIONS; i++) {
		if (!sessions[i].used) {
			memset(&sessions[i], 0, sizeof(Session));
			sessions[i].used = 1;
			setLongInt(env, sessionId, i + 1);
			return ERR_NONE;
		}
	}
	return ERR_MEMORY;
}

JNIEXPORT jint JNICALL Java_com_velvalia_ejtts_TTSEngine_jtTTSEnd(JNIEnv *env, jclass cls, jlong id) {
	Session *s = find(id);
	if (!s) {
		return ERR_INVALID_SESSION;
	}
	setCallback(env, &s->inputCB, NULL);
	setCallback(env, &s->outputCB, NULL);
	setCallback(env, &s->progressCB, NULL);
	free(s->backAudio);
	s->used = 0;
	return ERR_NONE;
}

JNIEXPORT jint JNICALL Java_com_velvalia_ejtts_TTSEngine_jtTTSSetParam(JNIEnv *env, jclass cls,
		jlong id, jint index, jlong value) {
	Session *s = find(id);
	if (!s) {
		return ERR_INVALID_SESSION;
	}
	if (index < 0 || index >= PARAM_COUNT
			|| (index == PARAM_WAV_FORMAT && (value < 0 || value > FORMAT_PCM_44K16B))) {
		return ERR_INPUT_PARAM;
	}
	s->params[index] = value;
	return ERR_NONE;
}

JNIEXPORT jint JNICALL Java_com_velvalia_ejtts_TTSEngine_jtTTSGetParam(JNIEnv *env, jclass cls,
		jlong id, jint index, jobject value) {
	Session *s = find(id);
	if (!s) {
		return ERR_INVALID_SESSION;
	}
	if (index < 0 || index >= PARAM_COUNT || !value) {
		return ERR_INPUT_PARAM;
	}
	setLongInt(env, value, s->params[index]);
	return ERR_NONE;
}

JNIEXPORT jint JNICALL Java_com_velvalia_ejtts_TTSEngine_jtTTSSetInputTextCB(JNIEnv *env, jclass cls,
		jlong id, jobject callback) {
	return setSessionCallback(env, id, offsetof(Session, inputCB), callback);
}

JNIEXPORT jint JNICALL Java_com_velvalia_ejtts_TTSEngine_jtTTSSetOutputVoiceCB(JNIEnv *env, jclass cls,
		jlong id, jobject callback) {
	return setSessionCallback(env, id, offsetof(Session, outputCB), callback);
}

JNIEXPORT jint JNICALL Java_com_velvalia_ejtts_TTSEngine_jtTTSSetProgessCB(JNIEnv *env, jclass cls,
		jlong id, jobject callback) {
	return setSessionCallback(env, id, offsetof(Session, progressCB), callback);
}

/* a raw file of 16-bit little-endian mono samples, repeated under the voice */
JNIEXPORT jint JNICALL Java_com_velvalia_ejtts_TTSEngine_jtTTSSetBackAudio(JNIEnv *env, jclass cls,
		jlong id, jstring fileName) {
	Session *s = find(id);
	if (!s) {
		return ERR_INVALID_SESSION;
	}
	if (!fileName) {
		return ERR_INPUT_PARAM;
	}
	const char *path = (*env)->GetStringUTFChars(env, fileName, NULL);
	FILE *file = fopen(path, "rb");
	(*env)->ReleaseStringUTFChars(env, fileName, path);
	if (!file) {
		return ERR_OPEN_FILE;
	}
	fseek(file, 0, SEEK_END);
	long samples = ftell(file) / 2;
	fseek(file, 0, SEEK_SET);
	short *data = malloc(samples * 2 + 2);
	for (long i = 0; i < samples; i++) {
		unsigned char b[2];
		if (fread(b, 1, 2, file) != 2) {
			samples = i;
			break;
		}
		data[i] = (short) (b[0] | (b[1] << 8));
	}
	fclose(file);
	free(s->backAudio);
	s->backAudio = data;
	s->backSamples = samples;
	s->backPos = 0;
	return ERR_NONE;
}

JNIEXPORT jint JNICALL Java_com_velvalia_ejtts_TTSEngine_jtTTSSynthStart(JNIEnv *env, jclass cls, jlong id) {
	Session *s = find(id);
	if (!s) {
		return ERR_INVALID_SESSION;
	}
	s->stopped = 0;
	s->backPos = 0;
	return ERR_NONE;
}

JNIEXPORT jint JNICALL Java_com_velvalia_ejtts_TTSEngine_jtTTSSynthStop(JNIEnv *env, jclass cls, jlong id) {
	Session *s = find(id);
	if (!s) {
		return ERR_INVALID_SESSION;
	}
	s->stopped = 1;
	return ERR_NONE;
}

/* hands one chunk of PCM to the output callback; returns 0 when the caller is to go on */
static int output(JNIEnv *env, Session *s, jmethodID method, unsigned char *pcm, int length) {
	jbyteArray bytes = (*env)->NewByteArray(env, length);
	(*env)->SetByteArrayRegion(env, bytes, 0, length, (jbyte *) pcm);
	jobject buffer = newObject(env, "com/velvalia/ejtts/ByteBuffer");
	(*env)->SetObjectField(env, buffer, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, buffer),
			"arrBytes", "[B"), bytes);
	(*env)->CallIntMethod(env, s->outputCB, method, (jlong) length, buffer, s->params[PARAM_CALLBACK_USERDATA]);
	(*env)->DeleteLocalRef(env, buffer);
	(*env)->DeleteLocalRef(env, bytes);
	return (*env)->ExceptionCheck(env);
}

/* the tones of one piece of text, in the session's current WAV format */
static int speak(JNIEnv *env, Session *s, jmethodID method, const jbyte *text, long length) {
	int rate = formatRates[s->params[PARAM_WAV_FORMAT]];
	int bytesPerSample = formatBits[s->params[PARAM_WAV_FORMAT]] / 8;
	long amplitude = 8000L * (s->params[PARAM_VOLUME] - VOLUME_MIN) / 32768;
	int toneSamples = rate * TONE_MS / 1000;
	unsigned char pcm[OUTPUT_DATA_SIZE];
	int filled = 0;

	for (long i = 0; i < length && !s->stopped; i++) {
		unsigned char b = (unsigned char) text[i];
		int period = rate / (200 + 4 * b);
		for (int n = 0; n < toneSamples; n++) {
			long sample = (b == ' ') ? 0 : ((n % period) < period / 2 ? amplitude : -amplitude);
			if (s->backSamples > 0) {
				sample += s->backAudio[s->backPos] / 2;
				s->backPos = (s->backPos + 1) % s->backSamples;
			}
			sample = sample > 32767 ? 32767 : (sample < -32768 ? -32768 : sample);
			if (bytesPerSample == 2) {
				pcm[filled++] = (unsigned char) (sample & 0xff);
				pcm[filled++] = (unsigned char) ((sample >> 8) & 0xff);
			} else {
				pcm[filled++] = (unsigned char) (128 + (sample >> 8));
			}
			if (filled == OUTPUT_DATA_SIZE) {
				if (output(env, s, method, pcm, filled)) {
					return ERR_ENGINE;
				}
				filled = 0;
			}
		}
	}
	if (filled > 0 && output(env, s, method, pcm, filled)) {
		return ERR_ENGINE;
	}
	return ERR_NONE;
}

JNIEXPORT jint JNICALL Java_com_velvalia_ejtts_TTSEngine_jtTTSSynthesize(JNIEnv *env, jclass cls, jlong id) {
	Session *s = find(id);
	if (!s) {
		return ERR_INVALID_SESSION;
	}
	if (!s->inputCB || !s->outputCB) {
		return ERR_NO_INPUT;
	}
	jmethodID inputMethod = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, s->inputCB), "callBackProc",
			"(Lcom/velvalia/ejtts/ByteBuffer;Lcom/velvalia/ejtts/LongInt;)I");
	jmethodID outputMethod = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, s->outputCB), "callBackProc",
			"(JLcom/velvalia/ejtts/ByteBuffer;J)I");
	jmethodID progressMethod = s->progressCB ? (*env)->GetMethodID(env,
			(*env)->GetObjectClass(env, s->progressCB), "callBackProc", "(JJ)I") : NULL;
	long offset = 0;

	while (!s->stopped) {
		jobject buffer = newObject(env, "com/velvalia/ejtts/ByteBuffer");
		jobject size = newObject(env, "com/velvalia/ejtts/LongInt");
		jfieldID bytesField = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, buffer), "arrBytes", "[B");
		jfieldID sizeField = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, size), "nValue", "J");
		jbyteArray bytes = (*env)->NewByteArray(env, INPUT_TEXT_SIZE);
		(*env)->SetObjectField(env, buffer, bytesField, bytes);
		(*env)->CallIntMethod(env, s->inputCB, inputMethod, buffer, size);
		if ((*env)->ExceptionCheck(env)) {
			return ERR_ENGINE;
		}
		jbyteArray text = (*env)->GetObjectField(env, buffer, bytesField);
		long length = (long) (*env)->GetLongField(env, size, sizeField);
		if (length <= 0 || !text) {
			break;
		}
		if (length > (*env)->GetArrayLength(env, text)) {
			length = (*env)->GetArrayLength(env, text);
		}
		if (progressMethod) {
			(*env)->CallIntMethod(env, s->progressCB, progressMethod, (jlong) offset, (jlong) length);
			if ((*env)->ExceptionCheck(env)) {
				return ERR_ENGINE;
			}
		}
		jbyte *data = (*env)->GetByteArrayElements(env, text, NULL);
		int ret = speak(env, s, outputMethod, data, length);
		(*env)->ReleaseByteArrayElements(env, text, data, JNI_ABORT);
		if (ret != ERR_NONE) {
			return ret;
		}
		offset += length;
		(*env)->DeleteLocalRef(env, text);
		(*env)->DeleteLocalRef(env, bytes);
		(*env)->DeleteLocalRef(env, size);
		(*env)->DeleteLocalRef(env, buffer);
	}
	return ERR_NONE;
}
