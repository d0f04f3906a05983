package com.velvalia.ejtts;

/**
 * 语音合成引擎的本地接口类<br>
 * <br>
 * 使用方式如下：
 * <ol>
 * <li>初始化引擎，jtTTSInit(cnResPath, enResPath, musicDataPath, sessionId)</li>
 * <li>设置文本输入回调函数，jtTTSSetInputTextCB(sessionId,
 * ITTSInputTextProc callBackProc)</li>
 * <li>设置语音输出回调函数，jtTTSSetOutputVoiceCB(sessionId,
 * ITTSOutputVoiceProc callBackProc)</li>
 * <li>设置语音输出参数，如音量、语速等</li>
 * <li>开始合成，jtTTSSynthStart(sessionId)</li>
 * <li>运行合成，jtTTSSynthesize(sessionId)<br>
 * 通过回调函数输入文本并输出语音数据</li>
 * <li>停止合成，jtTTSSynthStop(sessionId)</li>
 * <li>关闭语音引擎，jtTTSEnd(sessionId)</li>
 * </ol>
 * 
 */
public class TTSEngine {
	/**
	 * 加载合成引擎共享库
	 */
	static {
		// Runs when TTSEngine is first initialized, before any native method can be bound. The int
		// constants below are compile-time constants that the compiler copies into calling code,
		// so reading them does not load the library; only a native call or other class
		// initialization trigger does. If libejTTS cannot be found, UnsatisfiedLinkError is thrown
		// here, and later uses of the class fail with NoClassDefFoundError. Several code page
		// constants share values: UNICODE, UTF16 and UTF16_LE are all 1200; UNICODE_BE and
		// UTF16_BE are both 1201; GBK, GB2312 and GB18030 are all 936. Code that switches on these
		// values cannot tell the members of each group apart.
		System.loadLibrary("ejTTS");
	}

	/**
	 * 返回没有错误<br>
	 */
	public final static int jtTTS_ERR_NONE = 0;
	/**
	 * 试用授权时间到期<br>
	 */
	public final static int jtTTS_ERR_TIME_EXPIRED = 1;
	/**
	 * 授权信息错误<br>
	 */
	public final static int jtTTS_ERR_LICENCE = 2;
	/**
	 * 输入参数错误<br>
	 */
	public final static int jtTTS_ERR_INPUT_PARAM = 3;
	/**
	 * 输入数据过多<br>
	 */
	public final static int jtTTS_ERR_TOO_MORE_TEXT = 4;
	/**
	 * 引擎对象没有初始化<br>
	 */
	public final static int jtTTS_ERR_NOT_INIT = 5;
	/**
	 * 打开数据文件失败<br>
	 */
	public final static int jtTTS_ERR_OPEN_DATA = 6;
	/**
	 * 没有任何的输入<br>
	 */
	public final static int jtTTS_ERR_NO_INPUT = 7;
	/**
	 * 当输入的文本过多的时候会产生的错误<br>
	 */
	public final static int jtTTS_ERR_MORE_TEXT = 8;

	/**
	 * 输入模式错误<br>
	 */
	public final static int jtTTS_ERR_INPUT_MODE = 9;
	/**
	 * TTS引擎忙<br>
	 */
	public final static int jtTTS_ERR_ENGINE_BUSY = 10;
	/**
	 * 无效的Session<br>
	 */
	public final static int jtTTS_ERR_INVALID_SESSION = 11;
	/**
	 * TTS引擎已经初始化<br>
	 */
	public final static int jtTTS_ERR_ALREADY_INIT = 12;
	/**
	 * TTS引擎无可执行操作<br>
	 */
	public final static int jtTTS_ERR_DONOTHING = 13;
	/**
	 * 调用引擎错误<br>
	 */
	public final static int jtTTS_ERR_ENGINE = 14;
	/**
	 * 内存分配失败<br>
	 */
	public final static int jtTTS_ERR_MEMORY = 15;

	/**
	 * 打开文件失败<br>
	 */
	public final static int jtTTS_ERR_OPEN_FILE = 16;

	/**
	 * 音乐模版错误<br>
	 */
	public final static int jtTTS_ERR_MUSIC_TEMPLATE = 17;

	/**
	 * 音量大小 <br>
	 * 发音的音量，数值越大音量越大<br>
	 * 范围：jtTTS_VOLUME_MIN ~ jtTTS_VOLUME_MAX
	 * 
	 * @see #jtTTS_VOLUME_MIN
	 * @see #jtTTS_VOLUME_MAX
	 */
	public final static int jtTTS_PARAM_VOLUME = 0;
	/**
	 * 语速大小 <br>
	 * 当前语速的大小，数值越大语速越快<br>
	 * 范围：jtTTS_SPEED_MIN ~ jtTTS_SPEED_MAX
	 * 
	 * @see #jtTTS_SPEED_MIN
	 * @see #jtTTS_SPEED_MAX
	 */
	public final static int jtTTS_PARAM_SPEED = 1;
	/**
	 * 音调大小 <br>
	 * 当前语调的大小，数值越大音调越高，或者说是声音的尖细<br>
	 * 范围：jtTTS_PITCH_MIN ~ jtTTS_PITCH_MAX
	 * 
	 * @see #jtTTS_PITCH_MIN
	 * @see #jtTTS_PITCH_MAX
	 */
	public final static int jtTTS_PARAM_PITCH = 2;
	/**
	 * 播放代码页 值
	 * 
	 * @see #jtTTS_CODEPAGE_ASCII
	 * @see #jtTTS_CODEPAGE_GBK
	 * @see #jtTTS_CODEPAGE_BIG5
	 * @see #jtTTS_CODEPAGE_UNICODE
	 * @see #jtTTS_CODEPAGE_UNICODE_BE
	 * @see #jtTTS_CODEPAGE_UTF7
	 * @see #jtTTS_CODEPAGE_UTF8
	 * @see #jtTTS_CODEPAGE_UTF16
	 * @see #jtTTS_CODEPAGE_UTF16_LE
	 * @see #jtTTS_CODEPAGE_UTF16_BE
	 * @see #jtTTS_CODEPAGE_GB2312
	 * @see #jtTTS_CODEPAGE_GB18030
	 */
	public final static int jtTTS_PARAM_CODEPAGE = 3;
	/**
	 * 数字串播放模式 值
	 * 
	 * @see #jtTTS_DIGIT_NUMBER_AUTO
	 * @see #jtTTS_DIGIT_TELEGRAM_AUTO
	 * @see #jtTTS_DIGIT_TELEGRAM_ONLY
	 * @see #jtTTS_DIGIT_NUMBER_ONLY
	 */
	public final static int jtTTS_PARAM_DIGIT_MODE = 4;
	/**
	 * 标点符号播放模式 值
	 * 
	 * @see #jtTTS_PUNC_OFF
	 * @see #jtTTS_PUNC_ON
	 * @see #jtTTS_PUNC_OFF_RTN
	 * @see #jtTTS_PUNC_ON_RTN
	 */
	public final static int jtTTS_PARAM_PUNC_MODE = 5;
	/**
	 * 确定如何分析处理标签数据
	 * 
	 * @see #jtTTS_TAG_NONE
	 * @see #jtTTS_TAG_S3ML
	 */
	public final static int jtTTS_PARAM_TAG_MODE = 6;
	/**
	 * 是否以 WAV 格式合成语音
	 */
	public final static int jtTTS_PARAM_WAV_FORMAT = 7;
	/**
	 * 英文字母的播放模式 值
	 * 
	 * @see #jtTTS_ENG_AUTO
	 * @see #jtTTS_ENG_LETTER
	 * @see #jtTTS_ENG_ENGLISH
	 */
	public final static int jtTTS_PARAM_ENG_MODE = 8;
	/**
	 * 当前输入文本采用的模式 值
	 * 
	 * @see #jtTTS_INPUT_TEXT_DIRECT
	 * @see #jtTTS_INPUT_TEXT_CALLBACK
	 */
	public final static int jtTTS_PARAM_INPUTTXT_MODE = 9;
	/**
	 * 一次合成最大的输出数据量
	 * 
	 * @see #jtTTS_OUTPUT_DATA_SIZE
	 */
	public final static int jtTTS_PARAM_OUTPUT_SIZE = 10;
	/**
	 * 指定合成长文本时候的回调函数对应的用户数据
	 */
	public final static int jtTTS_PARAM_CALLBACK_USERDATA = 17;
	/**
	 * 语音合成预设风格 值
	 * 
	 * @see #jtTTS_SPEAK_STYLE_CLEAR
	 * @see #jtTTS_SPEAK_STYLE_NORMAL
	 * @see #jtTTS_SPEAK_STYLE_PLAIN
	 * @see #jtTTS_SPEAK_STYLE_VIVID
	 */
	public final static int jtTTS_PARAM_SPEAK_STYLE = 18;
	/**
	 * 背景音的pcm文件的路径
	 */
	public final static int jtTTS_PARAM_BACKAUDIO_PATH = 19;
	/**
	 * 背景声音量的值 范围：jtTTS_VOLUME_MIN ~ jtTTS_VOLUME_MAX
	 * 
	 * @see #jtTTS_VOLUME_MIN
	 * @see #jtTTS_VOLUME_MAX
	 */
	public final static int jtTTS_PARAM_BACKAUDIO_VOLUME = 20;
	/**
	 * 背景声循环方式 值
	 * 
	 * @see #jtTTS_BACKAUDIO_REPEAT
	 * @see #jtTTS_BACKAUDIO_NOTREPEAT
	 */
	public final static int jtTTS_PARAM_BACKAUDIO_REPEAT = 21;
	/**
	 * 背景音的pcm文件大小
	 */
	public final static int jtTTS_PARAM_BACKAUDIO_FILESIZE = 22;
	/**
	 * 音效 值
	 */
	public final static int jtTTS_PARAM_SOUNDEFFECT = 23;
	/**
	 * 语言的种类
	 */
	public final static int jtTTS_PARAM_LANGUAGE = 24;

	/**
	 * 清空预设
	 */
	public final static int jtTTS_SPEAK_STYLE_CLEAR = 0;
	/**
	 * 普通风格预设
	 */
	public final static int jtTTS_SPEAK_STYLE_NORMAL = 1;
	/**
	 * 平淡风格预设
	 */
	public final static int jtTTS_SPEAK_STYLE_PLAIN = 2;
	/**
	 * 生动风格预设
	 */
	public final static int jtTTS_SPEAK_STYLE_VIVID = 3;
	/**
	 * 背景音循环播放
	 */
	public final static int jtTTS_BACKAUDIO_REPEAT = 0;
	/**
	 * 背景音不循环播放
	 */
	public final static int jtTTS_BACKAUDIO_NOTREPEAT = 1;
	/**
	 * 代码页 ASCII
	 */
	public final static int jtTTS_CODEPAGE_ASCII = 437;
	/**
	 * 代码页 GBK
	 */
	public final static int jtTTS_CODEPAGE_GBK = 936;
	/**
	 * 代码页 BIG-5
	 */
	public final static int jtTTS_CODEPAGE_BIG5 = 950;
	/**
	 * 代码页 Unicode
	 */
	public final static int jtTTS_CODEPAGE_UNICODE = 1200;
	/**
	 * 代码页 Unicode Big Endian
	 */
	public final static int jtTTS_CODEPAGE_UNICODE_BE = 1201;
	/**
	 * 代码页 UTF-7
	 */
	public final static int jtTTS_CODEPAGE_UTF7 = 65000;
	/**
	 * 代码页 UTF-8
	 */
	public final static int jtTTS_CODEPAGE_UTF8 = 65001;
	/**
	 * 代码页 UTF-16
	 */
	public final static int jtTTS_CODEPAGE_UTF16 = 1200;
	/**
	 * 代码页 UTF-16 (Little Endian)
	 */
	public final static int jtTTS_CODEPAGE_UTF16_LE = 1200;
	/**
	 * 代码页 UTF-16 (Big Endian)
	 */
	public final static int jtTTS_CODEPAGE_UTF16_BE = 1201;
	/**
	 * 代码页 GB_2312
	 */
	public final static int jtTTS_CODEPAGE_GB2312 = 936;
	/**
	 * 代码页 GB18030
	 */
	public final static int jtTTS_CODEPAGE_GB18030 = 936;

	/**
	 * 全部引擎自动判断数字的播放方式
	 */
	public final static int jtTTS_DIGIT_NUMBER_AUTO = 0;
	/**
	 * 电报只对电报号码播放个位, 其它按普通数字处理
	 */
	public final static int jtTTS_DIGIT_TELEGRAM_AUTO = 1;
	/**
	 * 全部电报模式(播放个位)
	 */
	public final static int jtTTS_DIGIT_TELEGRAM_ONLY = 2;
	/**
	 * 全部数字模式
	 */
	public final static int jtTTS_DIGIT_NUMBER_ONLY = 3;
	
	/**
	 * 普通格式
	 */
	public final static int jtTTS_FORMAT_PCM_NORMAL = 0;
	/**
	 * 8k8bit PCM 格式
	 */
	public final static int jtTTS_FORMAT_PCM_8K8B = 1;
	/**
	 * 8k16bit PCM 格式
	 */
	public final static int jtTTS_FORMAT_PCM_8K16B = 2;
	/**
	 * 16k8bit PCM 格式
	 */
	public final static int jtTTS_FORMAT_PCM_16K8B = 3;
	/**
	 * 16k16bit PCM 格式
	 */
	public final static int jtTTS_FORMAT_PCM_16K16B = 4;
	/**
	 * 11k8bit PCM 格式
	 */
	public final static int jtTTS_FORMAT_PCM_11K8B = 5;
	/**
	 * 11k16bit PCM 格式
	 */
	public final static int jtTTS_FORMAT_PCM_11K16B = 6;
	/**
	 * 22k8bit PCM 格式
	 */
	public final static int jtTTS_FORMAT_PCM_22K8B = 7;
	/**
	 * 22k16bit PCM 格式
	 */
	public final static int jtTTS_FORMAT_PCM_22K16B = 8;
	/**
	 * 44k8bit PCM 格式
	 */
	public final static int jtTTS_FORMAT_PCM_44K8B = 9;
	/**
	 * 44k16bit PCM 格式
	 */
	public final static int jtTTS_FORMAT_PCM_44K16B = 10;
	/**
	 * 6K VOX 采样率6K语音
	 */
	public final static int jtTTS_FORMAT_VOX_6K = 11;
	/**
	 * 8K VOX 采样率8K语音
	 */
	public final static int jtTTS_FORMAT_VOX_8K = 12;
	/**
	 * 格式 A-Law
	 */
	public final static int jtTTS_FORMAT_ALAW_8K = 13;
	/**
	 * 格式 u-Law
	 */
	public final static int jtTTS_FORMAT_uLAW_8K = 14;

	/**
	 * 不使用标签技术
	 */
	public final static int jtTTS_TAG_NONE = 0;
	/**
	 * 开启S3ML标签
	 */
	public final static int jtTTS_TAG_S3ML = 1;

	/**
	 * 不处理标点符号
	 */
	public final static int jtTTS_PUNC_OFF = 0;
	/**
	 * 处理标点符号
	 */
	public final static int jtTTS_PUNC_ON = 1;
	/**
	 * 不处理标点符号但返回原始标点
	 */
	public final static int jtTTS_PUNC_OFF_RTN = 2;
	/**
	 * 处理标点符号且返回原始标点
	 */
	public final static int jtTTS_PUNC_ON_RTN = 3;

	/**
	 * 引擎自动判断英文字母播放模式
	 */
	public final static int jtTTS_ENG_AUTO = 0;
	/**
	 * 以独立字母模式播放
	 */
	public final static int jtTTS_ENG_LETTER = 1;
	/**
	 * 以英文单词模式播放
	 */
	public final static int jtTTS_ENG_ENGLISH = 2;

	/**
	 * 语速的最小
	 */
	public final static int jtTTS_SPEED_MIN = -32768;
	/**
	 * 语速的默认
	 */
	public final static int jtTTS_SPEED_NORMAL = 0;
	/**
	 * 语速的最大
	 */
	public final static int jtTTS_SPEED_MAX = 32767;

	/**
	 * 音调的最小
	 */
	public final static int jtTTS_PITCH_MIN = -32768;
	/**
	 * 音调的默认
	 */
	public final static int jtTTS_PITCH_NORMAL = 0;
	/**
	 * 音调的最大
	 */
	public final static int jtTTS_PITCH_MAX = 32767;

	/**
	 * 音量的最小
	 */
	public final static int jtTTS_VOLUME_MIN = -32768;
	/**
	 * 音量的默认
	 */
	public final static int jtTTS_VOLUME_NORMAL = 0;
	/**
	 * 音量的最大
	 */
	public final static int jtTTS_VOLUME_MAX = 32767;
	/**
	 * 数据一次直接输入
	 */
	public final static int jtTTS_INPUT_TEXT_DIRECT = 0;
	/**
	 * 使用回调函数多次输入文本
	 */
	public final static int jtTTS_INPUT_TEXT_CALLBACK = 1;

	/**
	 * 单次合成输出的最大语音长度
	 */
	public final static int jtTTS_OUTPUT_DATA_SIZE = 4096;

	/**
	 * 单次合成输入的最大文本的长度
	 */
	public final static int jtTTS_INPUT_TEXT_SIZE = 1024;

	/**
	 * 函数功能：获取合成引擎的版本信息<br>
	 * 
	 * @param ttsVersion
	 *            引擎版本号
	 * @param ttsDate
	 *            修改日期
	 * @param pTotalMem
	 *            分配资源的总大小
	 * @return 错误码<br>
	 */
	public final static native int jtTTSGetVersion(StringBuffer ttsVersion,
			StringBuffer ttsDate, LongInt pTotalMem);

	/**
	 * 函数功能：获得分配的内存大小<br>
	 * 
	 * @param cnResPath
	 *            中文资源的路径
	 * @param enResPath
	 *            英文资源路径
	 * @param musicDataPath
	 *            音乐模版路径
	 * @param pSize
	 *            用于接收分配的内存大小
	 * @return 错误码<br>
	 */
	public final static native int jtTTSGetExtBufSize(String cnResPath,
			String enResPath, String musicDataPath, LongInt pSize);

	/**
	 * 函数功能：合成引擎进行初始化<br>
	 * 通过 sessionId 返回会话句柄<br>
	 * 
	 * @param cnResPath
	 *            中文资源路径
	 * @param enResPath
	 *            英文资源路径
	 * @param musicDataPath
	 *            音乐模版路径
	 * @param sessionId
	 *            用于接收申请的session的Id
	 * @return 错误码<br>
	 */
	public final static native int jtTTSInit(String cnResPath,
			String enResPath, String musicDataPath, LongInt sessionId);

	/**
	 * 函数功能：结束当前会话句柄<br>
	 * 
	 * @param sessionId
	 *            对应的Session Id
	 * @return 错误码<br>
	 */
	public final static native int jtTTSEnd(long sessionId);

	/**
	 * 函数功能：设置合成引擎的相关属性<br>
	 * 
	 * @param sessionId
	 *            设置的Session Id
	 * @param paramIndex
	 *            合成引擎的属性索引
	 * @param paramValue
	 *            该属性的值
	 * @return 错误码<br>
	 * @see #jtTTSGetParam
	 */
	public final static native int jtTTSSetParam(long sessionId, int paramIndex,
			long paramValue);

	/**
	 * 函数功能：获得合成引擎的相关属性<br>
	 * 
	 * @param sessionId
	 *            获得的Session Id
	 * @param paramIndex
	 *            合成引擎的属性索引
	 * @param paramValue
	 *            该属性的值
	 * @return 错误码<br>
	 * @see #jtTTSSetParam
	 */
	public final static native int jtTTSGetParam(long sessionId,
			int paramIndex, LongInt paramValue);

	/**
	 * 函数功能：启动合成引擎<br>
	 * 
	 * @param sessionId
	 *            合成引擎的Session Id
	 * @return 错误码<br>
	 * @see #jtTTSSynthStop
	 * @see #jtTTSSynthesize
	 */
	public final static native int jtTTSSynthStart(long sessionId);

	/**
	 * 函数功能：停止合成引擎<br>
	 * 
	 * @param sessionId
	 *            合成引擎的Session Id
	 * @return 错误码<br>
	 * @see #jtTTSSynthStart
	 */
	public final static native int jtTTSSynthStop(long sessionId);

	/**
	 * 函数功能：合成语音<br>
	 * 
	 * @param sessionId
	 *            合成引擎的Session Id
	 * @return 错误码<br>
	 * @see #jtTTSSynthStart
	 */
	public final static native int jtTTSSynthesize(long sessionId);

	/**
	 * 函数功能：语音合成文本<br>
	 * 
	 * @param sessionId
	 *            合成引擎的Session Id
	 * @param text
	 *            文本内容
	 * @param textSize
	 *            文本的大小
	 * @return 错误码<br>
	 */
	public final native static int jtTTSSynthesizeText(long sessionId,
			String text, long textSize);

	/**
	 * 函数功能：开始合成引擎的Session<br>
	 * 
	 * @param sessionId
	 *            合成引擎的Session Id
	 * @param text
	 *            需要合成语音的文本内容
	 * @param textSize
	 *            需要合成语音的文本长度
	 * @return 错误码<br>
	 * @see #jtTTSSessionStop
	 * @see #jtTTSSessionRun
	 * @see #jtTTSSessionGetData
	 */
	public final static native int jtTTSSessionStart(long sessionId,
			String text, long textSize);

	/**
	 * 函数功能：停止合成引擎的Session<br>
	 * 
	 * @param sessionId
	 *            合成引擎的Sesssion Id
	 * @return 错误码<br>
	 * @see #jtTTSSessionStart
	 * @see #jtTTSSessionRun
	 * @see #jtTTSSessionGetData
	 */
	public final static native int jtTTSSessionStop(long sessionId);

	/**
	 * 函数功能：运行合成引擎的Session<br>
	 * 
	 * @param sessionId
	 *            合成引擎的Session Id
	 * @return 错误码<br>
	 * @see #jtTTSSessionStart
	 * @see #jtTTSSessionStop
	 * @see #jtTTSSessionGetData
	 */
	public final static native int jtTTSSessionRun(long sessionId);

	/**
	 * 函数功能：获取合成引擎Session所生成的语音数据<br>
	 * 
	 * @param sessionId
	 *            合成引擎的Session Id
	 * @param OutputParam
	 *            输出音频数据
	 * @param Length
	 *            输出音频数据的长度
	 * @return 错误码<br>
	 * @see #jtTTSSessionStart
	 * @see #jtTTSSessionRun
	 * @see #jtTTSSessionStop
	 */
	public final static native int jtTTSSessionGetData(long sessionId,
			ByteBuffer OutputParam, LongInt Length);

	/**
	 * 函数功能：设置合成引擎的输入回调函数<br>
	 * 
	 * @param sessionId
	 *            需要设置的Session Id
	 * @param callback
	 *            合成引擎的回调函数
	 * @return 错误码<br>
	 * @see #jtTTSSetOutputVoiceCB
	 */
	public final static native int jtTTSSetInputTextCB(long sessionId,
			ITTSInputTextProc callback);

	/**
	 * 函数功能：设置合成引擎的输出回调函数<br>
	 * 
	 * @param sessionId
	 *            需要设置的Session Id
	 * @param callback
	 *            合成引擎的回调函数
	 * @return 错误码<br>
	 * @see #jtTTSSetInputTextCB
	 */
	public final static native int jtTTSSetOutputVoiceCB(long sessionId,
			ITTSOutputVoiceProc callback);

	/**
	 * 函数功能：设置合成引擎的参数变更的回调函数<br>
	 * 
	 * @param sessionId
	 *            需要设置的Session Id
	 * @param callback
	 *            合成引擎的回调函数
	 * @return 错误码<br>
	 */
	public final static native int jtTTSSetParamChangeCB(long sessionId,
			ITTSParamChangeProc callback);

	/**
	 * 函数功能：设置合成引擎的进度回调函数<br>
	 * 
	 * @param sessionId
	 *            需要设置的Session Id
	 * @param callback
	 *            合成引擎的回调函数
	 * @return 错误码<br>
	 */
	public final static native int jtTTSSetProgessCB(long sessionId,
			ITTSProgressProc callback);

	/**
	 * 函数功能：设置合成引擎的休眠回调函数<br>
	 * 
	 * @param sessionId
	 *            需要设置的Session Id
	 * @param callback
	 *            合成引擎的回调函数
	 * @return 错误码<br>
	 */
	public final static native int jtTTSSetSleepCB(long sessionId,
			ITTSSleepProc callback);

	/**
	 * 函数功能：设置合成引擎的拼音汉字回调函数<br>
	 * 
	 * @param sessionId
	 *            需要设置的Session Id
	 * @param callBackProc
	 *            合成引擎的回调函数
	 * @return 错误码<br>
	 */
	public final static native int jtTTSSetSyllableCB(long sessionId,
			ITTSSyllableProc callBackProc);

	/**
	 * 函数功能：设置音乐模版的路径<br>
	 * 
	 * @param sessionId
	 *            需要设置的模版路径的Session Id
	 * @param musicModeFullFileName
	 *            音乐模版的路径
	 * @return 错误码<br>
	 */
	public final static native int jtTSSetMusicTemplate(long sessionId,
			String musicModeFullFileName);

	/**
	 * 函数功能：设置背景音的路径<br>
	 * 
	 * @param sessionId
	 *            需要设置的背景音的路径的Session Id
	 * @param backAudioFullFileName
	 *            背景音的路径
	 * @return 错误码<br>
	 */
	public final static native int jtTTSSetBackAudio(long sessionId,
			String backAudioFullFileName);
}
