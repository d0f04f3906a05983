package com.velvalia.ejtts;

/***********************************************************
 * TTS Engine
 ***********************************************************/
public enum JTTSParam {
	/**
	 * 音量
	 */
	jtTTS_PARAM_VOLUME,
	/**
	 * 语速
	 */
	jtTTS_PARAM_SPEED,
	/**
	 * 音调
	 */
	jtTTS_PARAM_PITCH,
	/**
	 * 设置播放代码页
	 */
	jtTTS_PARAM_CODEPAGE,
	/**
	 * 设置数字串模式
	 */
	jtTTS_PARAM_DIGIT_MODE,
	/**
	 * 设定是否朗读标点
	 */
	jtTTS_PARAM_PUNC_MODE,
	/**
	 * S3ML 设置引擎处理 tag 的模式
	 */
	jtTTS_PARAM_TAG_MODE,
	/**
	 * WAV 格式合成语音
	 */
	jtTTS_PARAM_WAV_FORMAT,
	/**
	 * 设置字母的播放模式
	 */
	jtTTS_PARAM_ENG_MODE,
	/**
	 * 取得当前输入文本所使用的模式
	 */
	jtTTS_PARAM_INPUTTXT_MODE,
	/**
	 * 取得一次合成最大的输出数据量
	 */
	jtTTS_PARAM_OUTPUT_SIZE,
	/**
	 * 指定合成长文本时候的进度回调函数
	 */
	jtTTS_PARAM_PROGRESS_CALLBACK,
	/**
	 * 指定合成长文本时需要文本进行输入的回调函数
	 */
	jtTTS_PARAM_INPUT_CALLBACK,
	/**
	 * 指定参数改变时候的回调函数
	 */
	jtTTS_PARAM_PARAM_CALLBACK,
	/**
	 * 指定合成长文本时候的语音输出回调函数
	 */
	jtTTS_PARAM_OUTPUT_CALLBACK,
	/**
	 * 通知应用程序拼音转换结果的回调函数
	 */
	jtTTS_PARAM_SYLLABLE_CALLBACK,
	/**
	 * 指定合成长文本时候的 SLEEP 回调函数
	 */
	jtTTS_PARAM_SLEEP_CALLBACK,
	/**
	 * 指定合成长文本时候的回调函数对应的用户数据
	 */
	jtTTS_PARAM_CALLBACK_USERDATA,

	/**
	 * 音乐模版
	 */
	jtTTS_PARAM_MUSIC_DATA;
}
