/*
 * Stand-in for the native library "security-mobo" that security.mobo.security.SecurityMgr loads;
 * the maker's library is not served. Built by the build with gcc (JNI).
 *
 * md5Update: the MD5 digest of SecurityMgr's own getSortedString(params), taken through
 * java.security.MessageDigest; NULL where that string is null.
 * checkSignInfo: the maker's signing certificate is not known here, so it reads the app's signing
 * info and lets the app run.
 */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL
Java_security_mobo_security_SecurityMgr_md5Update(JNIEnv *env, jclass cls, jobject context, jobject params) {
    jmethodID sorted = (*env)->GetStaticMethodID(env, cls, "getSortedString", "(Ljava/util/Map;)Ljava/lang/StringBuilder;");
    jobject query = (*env)->CallStaticObjectMethod(env, cls, sorted, params);
    if ((*env)->ExceptionCheck(env) || query == NULL) {
        return NULL;
    }
    jclass builderClass = (*env)->GetObjectClass(env, query);
    jobject text = (*env)->CallObjectMethod(env, query,
            (*env)->GetMethodID(env, builderClass, "toString", "()Ljava/lang/String;"));
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jobject bytes = (*env)->CallObjectMethod(env, text,
            (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B"),
            (*env)->NewStringUTF(env, "UTF-8"));
    jclass digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
    jobject digest = (*env)->CallStaticObjectMethod(env, digestClass,
            (*env)->GetStaticMethodID(env, digestClass, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
            (*env)->NewStringUTF(env, "MD5"));
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    return (jbyteArray) (*env)->CallObjectMethod(env, digest,
            (*env)->GetMethodID(env, digestClass, "digest", "([B)[B"), bytes);
}

JNIEXPORT void JNICALL
Java_security_mobo_security_SecurityMgr_checkSignInfo(JNIEnv *env, jclass cls, jobject context) {
    jclass contextClass = (*env)->GetObjectClass(env, context);
    jobject manager = (*env)->CallObjectMethod(env, context,
            (*env)->GetMethodID(env, contextClass, "getPackageManager", "()Landroid/content/pm/PackageManager;"));
    jobject name = (*env)->CallObjectMethod(env, context,
            (*env)->GetMethodID(env, contextClass, "getPackageName", "()Ljava/lang/String;"));
    jclass managerClass = (*env)->GetObjectClass(env, manager);
    /* PackageManager.GET_SIGNATURES = 0x40 */
    jobject info = (*env)->CallObjectMethod(env, manager,
            (*env)->GetMethodID(env, managerClass, "getPackageInfo", "(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;"),
            name, 0x40);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return;
    }
    jclass infoClass = (*env)->GetObjectClass(env, info);
    (*env)->GetObjectField(env, info, (*env)->GetFieldID(env, infoClass, "signatures", "[Landroid/content/pm/Signature;"));
}
