/*
 * Stand-in for the native library "Decorde" that com.ixletra.lib.DecodeManager loads (the
 * proprietary decoder can't be had). stringFromJNI gets the square luminance matrix cut from the
 * middle of the preview frame (720 x 720 in search mode, flag DECODE_PREVIEW; 960 x 960 in discern
 * mode, flag DECODE_PICTURE) and hands it on to the ZBar stand-in com.zbar.lib.ZbarManager.
 * The side is taken from the matrix's length; MAX_SIZE and the frame's total height are not needed
 * to find a standard code.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_ixletra_lib_DecodeManager_stringFromJNI(JNIEnv *env, jobject thiz,
        jint flag, jint maxSize, jint pictureTotalHigh, jbyteArray data)
{
    jint len, side = 0;
    jclass cls;
    jmethodID init, decode;
    jobject zbar;

    if (data == NULL)
        return NULL;
    len = (*env)->GetArrayLength(env, data);
    while ((jlong) (side + 1) * (side + 1) <= len)
        side++;

    cls = (*env)->FindClass(env, "com/zbar/lib/ZbarManager");
    if (cls == NULL)
        return NULL;
    init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    decode = (*env)->GetMethodID(env, cls, "decode", "([BIIZIIII)Ljava/lang/String;");
    if (init == NULL || decode == NULL)
        return NULL;
    zbar = (*env)->NewObject(env, cls, init);
    if (zbar == NULL)
        return NULL;
    return (jstring) (*env)->CallObjectMethod(env, zbar, decode, data, side, side, JNI_FALSE, 0, 0, side, side);
}
