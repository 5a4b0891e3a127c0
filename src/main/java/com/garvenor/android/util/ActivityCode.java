/*
 * Holds integer request codes as named constants in loose groups. The 100 to 104 range covers
 * login, registration and password screens. The 200 to 223 range covers region selection, camera
 * and album, cropping, filters, tags and other editing screens.
 */
package com.garvenor.android.util;

public class ActivityCode {
    /**
     * These are static final int literals, so each class that uses them gets its own copy of the
     * value. Changing one means rebuilding those classes too.
     */
    public static final int ACTIVITY_CODE_LOGIN_FACEBOOK = 100;// 跳转到第三方登录界面
    public static final int ACTIVITY_CODE_LEHO_LOGIN = 101;// 跳转到Leho登录
    public static final int ACTIVITY_CODE_LOGIN = 102;// 跳转登录界面
    public static final int ACTIVITY_CODE_RESGITER = 102;// 跳转注册界面

    public static final int ACTIVITY_CODE_FIND_PASSWORD_SUCCESS = 103;
    public static final int ACTIVITY_CODE_REGISTER_BY_EMAIL = 104;// 跳转到邮箱注册
    public static final int ACTIVITY_CODE_SELECT_DISTRICT = 200;// 从地区跳转到行政区
    public static final int ACTIVITY_CODE_SELECT_CITY = 201;// 从国家跳转到城市
    public static final int ACTIVITY_CODE_SELECT_PROVINCE = 202;// 从国家跳转到省份
    public static final int ACTIVITY_CODE_SELECT_MAP_LOC = 203;// 从国家跳转到地图定位
    public static final int ACTIVITY_CODE_TAKE_PICTRUE = 204;// 从相册选择跳转到拍照
    public static final int ACTIVITY_CODE_CAMERA = 205;// 从选择头像图片跳转到相机
    public static final int ACTIVITY_CODE_PHOTO_ALBUM = 206;// 从选择头像图片跳转到相册
    public static final int ACTIVITY_CODE_PHOTO_PICTURE_LIST = 207;//从相册跳转图片列表
    public static final int ACTIVITY_CODE_QR_CODE = 208; //从相册跳转二维码
    /**
     * The values from 209 to 223 are not declared in order and 210 has no name, so check every
     * existing value before adding a new one.
     */
    public static final int ACTIVITY_CODE_SELECT_REGION = 209;
    public static final int ACTIVITY_CODE_MODIFY_USERNAME = 211; // 重命名
    public static final int ACTIVITY_CODE_MODIFY_HEAD_NICK = 212;//编辑主页头像昵称
    public static final int ACTIVITY_CODE_CROP_FREEDOM = 213; //自由剪切页返回
    public static final int ACTIVITY_CODE_VALIDATION = 214;
    public static final int ACTIVITY_CODE_PUBLISH = 215;
    public static final int ACTIVITY_CODE_FILTER_CROP = 216;//图片裁剪
    public static final int ACTIVITY_CODE_SELECT_TAGS = 217;//标签
    public static final int ACTIVITY_CODE_INPUT_TAGS = 222;//输入标签

    public static final int ACTIVITY_CODE_ALBUM_LIST = 218;//发现->专辑列表


    public static final int ACTIVITY_CODE_ACTIVE_USER = 219;
    public static final int ACTIVITY_START_TO_TAKEPICTURE = 220;

    public static final int ACTIVITY_CODE_FILTER_IMAGE = 221;//滤镜

    public static final int ACTIVITY_CODE_STYLE_MANAGER = 223;//语录风格管理
}
