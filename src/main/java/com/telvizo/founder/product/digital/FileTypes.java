/*
 * Shared static strings naming file and media kinds, the key of the media-kind field, and two flag
 * names about the audio service and the overlay permission request.
 */
package com.telvizo.founder.product.digital;

/**
 * 文件类型
 */

public class FileTypes {
    public static String txt = "txt";//文本

    public static String image = "image";//图片

    public static String video = "video";//视频

    public static String audio = "audio";//音频

    public static String mediaType = "media_type";//类型字段

    public static String ppt = "ppt";//ppt

    public static String word = "word";//word

    public static String excel = "excle";//excle

    public static String pdf = "pdf";//pdf

    public static String zip = "zip";//zip

    public static String audioServiceCreate = "audioServiceCreate";//audioServiceCreate

    public static String OVERLAY_PERMISSION_ASKED = "audioFloatPermission";//audioFloatPermission
}
