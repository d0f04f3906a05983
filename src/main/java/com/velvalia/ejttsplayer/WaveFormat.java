/*
 * Pairs an audio sample rate in hertz with bits per sample.
 */
package com.velvalia.ejttsplayer;

class WaveFormat {
	// SamplesPerSec:采样频率。每秒从波形中采集数据次数，以Hz为单位
	int nSamplesPerSec;
	// BitsPerSample:WAVE文件的采样位数。一般有8和16两个选择
	short nBitsPerSample;
}
