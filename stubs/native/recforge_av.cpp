// Stand-in for the app's missing native library "recforge-lib" (loaded by
// dje073.android.audiorecorderlib.NativeLibRecForge), built over Debian's FFmpeg, TagLib and
// SoundTouch. This file: file info, decoder (with SoundTouch), encoder and the background jobs
// (convert, cut, crop, concat, merge, time stretch) over libavformat/libavcodec/libswresample.
#include "recforge.h"
#include <algorithm>
#include <atomic>
#include <chrono>
#include <mutex>
#include <string>
#include <thread>
#include <vector>
#include <cmath>
#include <cstring>
#include <strings.h>
#include <SoundTouch.h>
extern "C" {
#include <libavformat/avformat.h>
#include <libavcodec/avcodec.h>
#include <libswresample/swresample.h>
#include <libavutil/audio_fifo.h>
}

static const AVRational MS = {1, 1000};

// ---- Reader: a file decoded to interleaved s16 at a given rate and 1|2 channels (+ SoundTouch)
struct Dec {
	AVFormatContext *fc = 0; AVCodecContext *cc = 0; SwrContext *swr = 0; AVAudioFifo *fifo = 0;
	AVPacket *pkt = av_packet_alloc(); AVFrame *fr = av_frame_alloc();
	int si = -1, rate = 0, ch = 0; bool drained = false;
	int64_t pos = 0, skipTo = 0; // output sample index of the fifo's front (-1: unknown after a seek)
	std::vector<int16_t> tmp; std::mutex m;
	soundtouch::SoundTouch st; bool stOn = false, stEnd = false, speech = false;
	double tempo = 0, pitch = 0, rateChange = 0;
	~Dec() { avformat_close_input(&fc); avcodec_free_context(&cc); swr_free(&swr);
		if (fifo) av_audio_fifo_free(fifo); av_packet_free(&pkt); av_frame_free(&fr); }
};

static int64_t durMs(AVFormatContext *fc, AVStream *s) {
	return s->duration != AV_NOPTS_VALUE ? av_rescale_q(s->duration, s->time_base, MS)
		: fc->duration != AV_NOPTS_VALUE ? fc->duration / 1000 : 0;
}

static int openInput(AVFormatContext **fc, const char *path, const AVCodec **c) {
	if (!path || avformat_open_input(fc, path, 0, 0) < 0 || avformat_find_stream_info(*fc, 0) < 0) return -1;
	return av_find_best_stream(*fc, AVMEDIA_TYPE_AUDIO, -1, -1, c, 0);
}

// rate/ch 0: the file's own rate, 1 channel for mono files else 2
static int decOpen(Dec *d, const char *path, int rate, int ch) {
	const AVCodec *c = 0;
	if ((d->si = openInput(&d->fc, path, &c)) < 0 || !(d->cc = avcodec_alloc_context3(c))
		|| avcodec_parameters_to_context(d->cc, d->fc->streams[d->si]->codecpar) < 0 || avcodec_open2(d->cc, c, 0) < 0)
		return -1;
	if (d->cc->ch_layout.order == AV_CHANNEL_ORDER_UNSPEC) av_channel_layout_default(&d->cc->ch_layout, d->cc->ch_layout.nb_channels);
	d->rate = rate > 0 ? rate : d->cc->sample_rate;
	d->ch = ch > 0 ? ch : d->cc->ch_layout.nb_channels == 1 ? 1 : 2;
	AVChannelLayout out; av_channel_layout_default(&out, d->ch);
	if (swr_alloc_set_opts2(&d->swr, &out, AV_SAMPLE_FMT_S16, d->rate, &d->cc->ch_layout, d->cc->sample_fmt,
		d->cc->sample_rate, 0, 0) < 0 || swr_init(d->swr) < 0 || !(d->fifo = av_audio_fifo_alloc(AV_SAMPLE_FMT_S16, d->ch, 4096)))
		return -1;
	d->st.setSampleRate(d->rate); d->st.setChannels(d->ch);
	return 0;
}

static int64_t decDurMs(Dec *d) { return durMs(d->fc, d->fc->streams[d->si]); }

static void decPut(Dec *d, const uint8_t **in, int n) { // resample into the fifo, dropping samples before skipTo
	int m = swr_get_out_samples(d->swr, n);
	if (m <= 0) return;
	d->tmp.resize((size_t)m * d->ch);
	uint8_t *o = (uint8_t *)d->tmp.data();
	if ((m = swr_convert(d->swr, &o, m, in, n)) > 0) av_audio_fifo_write(d->fifo, (void **)&o, m);
	int k = (int)std::min<int64_t>(d->skipTo - d->pos, av_audio_fifo_size(d->fifo));
	if (d->pos >= 0 && k > 0) { av_audio_fifo_drain(d->fifo, k); d->pos += k; }
}

static void decFill(Dec *d) { // decode one more frame into the fifo, or mark the input drained
	for (;;) {
		int r = avcodec_receive_frame(d->cc, d->fr);
		if (r == 0) {
			AVStream *s = d->fc->streams[d->si];
			if (d->pos < 0) d->pos = d->fr->best_effort_timestamp == AV_NOPTS_VALUE ? d->skipTo
				: av_rescale_q(d->fr->best_effort_timestamp - (s->start_time == AV_NOPTS_VALUE ? 0 : s->start_time),
					s->time_base, AVRational{1, d->rate});
			decPut(d, (const uint8_t **)d->fr->extended_data, d->fr->nb_samples);
			return;
		}
		if (r != AVERROR(EAGAIN)) { decPut(d, 0, 0); d->drained = true; if (d->pos < 0) d->pos = d->skipTo; return; }
		if (av_read_frame(d->fc, d->pkt) < 0) avcodec_send_packet(d->cc, 0);
		else { if (d->pkt->stream_index == d->si) avcodec_send_packet(d->cc, d->pkt); av_packet_unref(d->pkt); }
	}
}

static int decRead(Dec *d, int16_t *out, int n) {
	while (av_audio_fifo_size(d->fifo) < n && !d->drained) decFill(d);
	int k = av_audio_fifo_read(d->fifo, (void **)&out, n);
	if (k > 0) d->pos += k;
	return std::max(k, 0);
}

static int decGet(Dec *d, int16_t *out, int n) { // n sample frames through SoundTouch when it is on
	if (!d->stOn) return decRead(d, out, n);
	std::vector<float> f((size_t)n * d->ch);
	while ((int)d->st.numSamples() < n && !d->stEnd) {
		int k = decRead(d, out, n);
		for (int i = 0; i < k * d->ch; i++) f[i] = out[i] / 32768.f;
		if (k) d->st.putSamples(f.data(), k); else { d->st.flush(); d->stEnd = true; }
	}
	int k = d->st.receiveSamples(f.data(), n);
	for (int i = 0; i < k * d->ch; i++) out[i] = (int16_t)std::max(-32768.f, std::min(32767.f, std::round(f[i] * 32768.f)));
	return k;
}

static void decSeek(Dec *d, int64_t ms) {
	AVStream *s = d->fc->streams[d->si];
	av_seek_frame(d->fc, d->si, av_rescale_q(ms, MS, s->time_base) + (s->start_time == AV_NOPTS_VALUE ? 0 : s->start_time),
		AVSEEK_FLAG_BACKWARD);
	avcodec_flush_buffers(d->cc); swr_init(d->swr); av_audio_fifo_reset(d->fifo); d->st.clear();
	d->drained = d->stEnd = false; d->pos = -1; d->skipTo = ms * d->rate / 1000;
	while (!d->drained && (d->pos < 0 || !av_audio_fifo_size(d->fifo))) decFill(d);
}

static void stApply(Dec *d) {
	bool on = d->tempo != 0 || d->pitch != 0 || d->rateChange != 0;
	if (on != d->stOn) { d->st.clear(); d->stEnd = false; d->stOn = on; }
	d->st.setTempoChange(d->tempo); d->st.setPitchSemiTones(d->pitch); d->st.setRateChange(d->rateChange);
	d->st.setSetting(SETTING_SEQUENCE_MS, d->speech ? 40 : 0);
	d->st.setSetting(SETTING_SEEKWINDOW_MS, d->speech ? 15 : 0);
	d->st.setSetting(SETTING_OVERLAP_MS, 8);
}

// ---- Writer: interleaved s16 in, codec and container from the codec name or the file's extension
struct Enc {
	AVFormatContext *oc = 0; AVCodecContext *cc = 0; SwrContext *swr = 0; AVAudioFifo *fifo = 0;
	AVFrame *fr = av_frame_alloc(); AVPacket *pkt = av_packet_alloc();
	uint8_t **buf = 0; int bufN = 0, ch = 0, fs = 0; int64_t pts = 0; bool hdr = false; std::mutex m;
	~Enc() { avcodec_free_context(&cc); swr_free(&swr); if (fifo) av_audio_fifo_free(fifo); av_frame_free(&fr);
		av_packet_free(&pkt); if (buf) av_freep(&buf[0]); av_freep(&buf);
		if (oc) { if (oc->pb) avio_closep(&oc->pb); avformat_free_context(oc); } }
};

static int encOpen(Enc *e, const char *path, const char *codec, int inRate, int rate, int ch, int br) {
	if (!path || avformat_alloc_output_context2(&e->oc, 0, 0, path) < 0) return -1;
	const char *ext = strrchr(path, '.');
	const AVCodec *c = codec && *codec ? avcodec_find_encoder_by_name(codec)
		: avcodec_find_encoder(ext && !strcasecmp(ext, ".wma") ? AV_CODEC_ID_WMAV2 : e->oc->oformat->audio_codec);
	AVStream *s = avformat_new_stream(e->oc, 0);
	if (!c || !s || !(e->cc = avcodec_alloc_context3(c))) return -1;
	if (c->supported_samplerates) { // nearest rate the codec takes (opus 48000, ...)
		int best = 0;
		for (const int *p = c->supported_samplerates; *p; p++) if (!best || abs(*p - rate) < abs(best - rate)) best = *p;
		rate = best;
	}
	e->ch = ch;
	e->cc->sample_fmt = c->sample_fmts ? c->sample_fmts[0] : AV_SAMPLE_FMT_S16;
	e->cc->sample_rate = rate; e->cc->time_base = AVRational{1, rate};
	av_channel_layout_default(&e->cc->ch_layout, ch);
	if (!strcmp(c->name, "libvorbis")) { e->cc->flags |= AV_CODEC_FLAG_QSCALE; e->cc->global_quality = br * FF_QP2LAMBDA; }
	else if (br > 0) e->cc->bit_rate = br * 1000LL;
	if (e->oc->oformat->flags & AVFMT_GLOBALHEADER) e->cc->flags |= AV_CODEC_FLAG_GLOBAL_HEADER;
	if (avcodec_open2(e->cc, c, 0) < 0 || avcodec_parameters_from_context(s->codecpar, e->cc) < 0) return -1;
	s->time_base = e->cc->time_base;
	if (avio_open(&e->oc->pb, path, AVIO_FLAG_WRITE) < 0 || avformat_write_header(e->oc, 0) < 0) return -1;
	e->hdr = true;
	AVChannelLayout in; av_channel_layout_default(&in, ch);
	e->fs = e->cc->frame_size > 0 ? e->cc->frame_size : 1024;
	e->fr->nb_samples = e->fs; e->fr->format = e->cc->sample_fmt;
	av_channel_layout_copy(&e->fr->ch_layout, &e->cc->ch_layout);
	return swr_alloc_set_opts2(&e->swr, &e->cc->ch_layout, e->cc->sample_fmt, rate, &in, AV_SAMPLE_FMT_S16, inRate, 0, 0) < 0
		|| swr_init(e->swr) < 0 || !(e->fifo = av_audio_fifo_alloc(e->cc->sample_fmt, ch, e->fs))
		|| av_frame_get_buffer(e->fr, 0) < 0 ? -1 : 0;
}

static int encSend(Enc *e, AVFrame *f) {
	int r = avcodec_send_frame(e->cc, f);
	while (r >= 0 && (r = avcodec_receive_packet(e->cc, e->pkt)) == 0) {
		av_packet_rescale_ts(e->pkt, e->cc->time_base, e->oc->streams[0]->time_base);
		e->pkt->stream_index = 0;
		r = av_interleaved_write_frame(e->oc, e->pkt);
	}
	return r == AVERROR(EAGAIN) || r == AVERROR_EOF ? 0 : r;
}

static int encWrite(Enc *e, const int16_t *pcm, int n) { // n sample frames; pcm null = flush
	const uint8_t *in = (const uint8_t *)pcm;
	int m = swr_get_out_samples(e->swr, n);
	if (m > e->bufN) {
		if (e->buf) av_freep(&e->buf[0]);
		av_freep(&e->buf);
		if (av_samples_alloc_array_and_samples(&e->buf, 0, e->ch, m, e->cc->sample_fmt, 0) < 0) return -1;
		e->bufN = m;
	}
	if (m > 0 && (m = swr_convert(e->swr, e->buf, m, pcm ? &in : 0, n)) > 0) av_audio_fifo_write(e->fifo, (void **)e->buf, m);
	while (av_audio_fifo_size(e->fifo) >= e->fs || (!pcm && av_audio_fifo_size(e->fifo) > 0)) {
		if (av_frame_make_writable(e->fr) < 0) return -1;
		int k = av_audio_fifo_read(e->fifo, (void **)e->fr->data, e->fs);
		if (k < e->fs && (e->cc->codec->capabilities & (AV_CODEC_CAP_SMALL_LAST_FRAME | AV_CODEC_CAP_VARIABLE_FRAME_SIZE)))
			e->fr->nb_samples = k;
		else if (k < e->fs) av_samples_set_silence(e->fr->data, k, e->fs - k, e->ch, e->cc->sample_fmt);
		e->fr->pts = e->pts; e->pts += e->fr->nb_samples;
		if (encSend(e, e->fr) < 0) return -1;
	}
	return 0;
}

static int encClose(Enc *e) { // flush everything and write the trailer
	if (!e->hdr) return -1;
	int r = encWrite(e, 0, 0);
	r |= encSend(e, 0);
	r |= av_write_trailer(e->oc);
	e->hdr = false;
	return r < 0 ? -1 : 0;
}

// ---- Background jobs: alive is 1 from the start call until the worker ends
enum { CONVERT, CUT, CROP, CONCAT, MERGE, STRETCH };
struct Job {
	std::thread th; std::atomic<int> alive{1}, working{1}, stop{0}, percent{0}; std::atomic<int64_t> total{0};
	int mode = 0, hz = 0, ch = 0, br = 0; int64_t a = 0, b = 0; std::vector<std::string> in; std::string out, codec;
	double tempo = 0, pitch = 0, rate = 0; bool speech = false; // STRETCH: SoundTouch values as the decoder setters take them
};

static void jobRun(Job *j) {
	std::vector<Dec *> src; int64_t sum = 0, longest = 0;
	for (auto &p : j->in) {
		Dec *d = new Dec;
		if (decOpen(d, p.c_str(), j->hz, j->ch) < 0) { delete d; continue; }
		if (j->mode == STRETCH) { d->tempo = j->tempo; d->pitch = j->pitch; d->rateChange = j->rate; d->speech = j->speech; stApply(d); }
		src.push_back(d); sum += decDurMs(d); longest = std::max(longest, decDurMs(d));
	}
	if (j->mode == STRETCH) sum = (int64_t)std::llround(sum / ((1 + j->tempo / 100) * (1 + j->rate / 100))); // output length
	j->total = j->mode == CUT ? sum - (j->b - j->a) : j->mode == CROP ? j->b - j->a : j->mode == MERGE ? longest : sum;
	Enc e; bool ok = !src.empty() && encOpen(&e, j->out.c_str(), j->codec.c_str(), j->hz, j->hz, j->ch, j->br) == 0;
	const int N = 4096, C = j->ch;
	std::vector<int16_t> buf((size_t)N * C); std::vector<int> acc((size_t)N * C);
	int64_t A = j->a * j->hz / 1000, B = j->b * j->hz / 1000, done = 0;
	int64_t all = std::max<int64_t>(1, (j->mode == MERGE ? longest : sum) * j->hz / 1000);
	auto put = [&](int64_t p, int n, int64_t lo, int64_t hi) { // write the samples of [p,p+n) that lie in [lo,hi)
		int64_t s = std::max(p, lo), t = std::min(p + n, hi);
		if (s < t) encWrite(&e, buf.data() + (s - p) * C, (int)(t - s));
	};
	for (size_t k = 0; ok && !j->stop && k < src.size();) {
		if (!j->working) { std::this_thread::sleep_for(std::chrono::milliseconds(50)); continue; }
		int n = 0;
		if (j->mode == MERGE) { // mix: sum with clipping, as long as the longest input
			std::fill(acc.begin(), acc.end(), 0);
			for (Dec *d : src) {
				int m = decGet(d, buf.data(), N);
				for (int i = 0; i < m * C; i++) acc[i] += buf[i];
				n = std::max(n, m);
			}
			if (!n) break;
			for (int i = 0; i < n * C; i++) buf[i] = (int16_t)std::max(-32768, std::min(32767, acc[i]));
			encWrite(&e, buf.data(), n);
		} else {
			int64_t p = src[k]->pos;
			if (!(n = decGet(src[k], buf.data(), N))) { k++; continue; }
			if (j->mode == CUT) { put(p, n, 0, A); put(p, n, B, INT64_MAX); }
			else if (j->mode == CROP) { put(p, n, A, B); if (p + n >= B) break; }
			else encWrite(&e, buf.data(), n);
		}
		done += n;
		j->percent = (int)std::min<int64_t>(99, done * 100 / all);
	}
	if (ok) ok = encClose(&e) == 0;
	for (Dec *d : src) delete d;
	if (ok && !j->stop) j->percent = 100;
	j->alive = 0;
}

static void jobFree(JNIEnv *env, jobject self) {
	Job *j = getH<Job>(env, self, "mPointerFfmpegEdit");
	if (!j) return;
	j->stop = 1;
	if (j->th.joinable()) j->th.join();
	delete j;
	setH(env, self, "mPointerFfmpegEdit", 0);
}

// files: a String[] (nulls skipped) or one path; hz, config (1 mono, else stereo), kbit/s or vorbis quality
static jint jobStart(JNIEnv *env, jobject self, int mode, jobjectArray files, jstring file, jstring out,
	jlong a, jlong b, jstring codec, jint hz, jint config, jint br,
	double tempo = 0, double pitch = 0, double rate = 0, bool speech = false) {
	jobFree(env, self);
	Job *j = new Job;
	j->mode = mode; j->a = a; j->b = b; j->hz = hz > 0 ? hz : 44100; j->ch = config == 1 ? 1 : 2; j->br = br;
	j->tempo = tempo; j->pitch = pitch; j->rate = rate; j->speech = speech;
	j->out = utf8(env, out); j->codec = utf8(env, codec);
	if (file) j->in.push_back(utf8(env, file));
	for (jsize i = 0; files && i < env->GetArrayLength(files); i++) {
		jstring s = (jstring)env->GetObjectArrayElement(files, i);
		if (s) j->in.push_back(utf8(env, s));
	}
	setH(env, self, "mPointerFfmpegEdit", j);
	j->th = std::thread(jobRun, j);
	return 0;
}

JF(jint, FfmpegConvert, jstring in, jstring out, jstring codec, jint hz, jint config, jint br) {
	return jobStart(env, self, CONVERT, 0, in, out, 0, 0, codec, hz, config, br);
}
JF(jint, FfmpegCut, jstring in, jstring out, jlong a, jlong b, jstring codec, jint hz, jint config, jint br) {
	return jobStart(env, self, CUT, 0, in, out, a, b, codec, hz, config, br);
}
JF(jint, FfmpegCrop, jstring in, jstring out, jlong a, jlong b, jstring codec, jint hz, jint config, jint br) {
	return jobStart(env, self, CROP, 0, in, out, a, b, codec, hz, config, br);
}
JF(jint, FfmpegConcat, jobjectArray in, jstring out, jstring codec, jint hz, jint config, jint br) {
	return jobStart(env, self, CONCAT, in, 0, out, 0, 0, codec, hz, config, br);
}
JF(jint, FfmpegMerge, jobjectArray in, jstring out, jstring codec, jint hz, jint config, jint br) {
	return jobStart(env, self, MERGE, in, 0, out, 0, 0, codec, hz, config, br);
}
// Convert through SoundTouch, codec and container from the output's extension. speedStretch is the rate
// change and tempo the tempo change, both in % (0 = unchanged), pitch in semitones, useQuickSeek the
// speech flag: the units of FfmpegSetSoundTouchRate/Tempo/Pitch/Speech. -1 (no job) below -100 %.
JF(jint, FfmpegTimeStretch, jstring in, jstring out, jdouble speedStretch, jdouble tempo, jdouble pitch,
	jboolean useQuickSeek, jint channels, jint samplerate, jint bitrate) {
	if (!(tempo > -100) || !(speedStretch > -100)) return -1;
	return jobStart(env, self, STRETCH, 0, in, out, 0, 0, 0, samplerate, channels, bitrate, tempo, pitch, speedStretch, useQuickSeek);
}
#define JOB Job *j = getH<Job>(env, self, "mPointerFfmpegEdit")
JF(jint, FfmpegGetPercentDone) { JOB; return j ? j->percent.load() : 0; }
JF(void, FfmpegSetIsThreadWorking, jint v) { JOB; if (j) j->working = v; }
JF(jint, FfmpegGetIsThreadWorking) { JOB; return j ? j->working.load() : 0; }
JF(void, FfmpegSetStopThread, jint v) { JOB; if (j) j->stop = v; }
JF(jint, FfmpegGetIsThreadAlive) { JOB; return j ? j->alive.load() : 0; }
JF(jlong, FfmpegGetTotalMsSize) { JOB; return j ? j->total.load() : 0; }

// ---- Encoder: (file, capture Hz, target Hz, kbit/s or vorbis quality, channels), as AudioService passes them
#define ENC Enc *e = getH<Enc>(env, self, "mPointerFfmpegEncoder")
JF(jint, FfmpegUnInitializeEncoder) {
	ENC;
	if (!e) return -1;
	int r;
	{ std::lock_guard<std::mutex> l(e->m); r = encClose(e); }
	delete e;
	setH(env, self, "mPointerFfmpegEncoder", 0);
	return r;
}
JF(jint, FfmpegInitializeEncoder, jstring out, jint inHz, jint outHz, jint br, jint ch) {
	Java_dje073_android_audiorecorderlib_NativeLibRecForge_FfmpegUnInitializeEncoder(env, self);
	Enc *e = new Enc;
	if (encOpen(e, utf8(env, out).c_str(), 0, inHz, outHz, ch == 1 ? 1 : 2, br) < 0) { delete e; return -1; }
	setH(env, self, "mPointerFfmpegEncoder", e);
	return 0;
}
JF(jint, FfmpegEncode, jbyteArray pcm) {
	ENC;
	if (!e || !pcm) return -1;
	std::lock_guard<std::mutex> l(e->m);
	std::vector<int16_t> s(env->GetArrayLength(pcm) / 2);
	env->GetByteArrayRegion(pcm, 0, (jsize)s.size() * 2, (jbyte *)s.data());
	return encWrite(e, s.data(), (int)s.size() / e->ch);
}

// ---- Decoder: the file's own rate, mono or stereo s16le; seek and SoundTouch under the instance mutex
#define DEC Dec *d = getH<Dec>(env, self, "mPointerFfmpegDecoder")
#define LOCK std::lock_guard<std::mutex> l(d->m)
JF(jint, FfmpegUnInitializeDecoder) {
	DEC;
	delete d;
	setH(env, self, "mPointerFfmpegDecoder", 0);
	return 0;
}
JF(jint, FfmpegInitializeDecoder, jstring in) {
	Java_dje073_android_audiorecorderlib_NativeLibRecForge_FfmpegUnInitializeDecoder(env, self);
	Dec *d = new Dec;
	if (decOpen(d, utf8(env, in).c_str(), 0, 0) < 0) { delete d; return -1; }
	setH(env, self, "mPointerFfmpegDecoder", d);
	return 0;
}
JF(jbyteArray, FfmpegDecode, jint size) {
	DEC;
	int k = 0;
	std::vector<int16_t> s;
	if (d && size > 0) {
		LOCK;
		s.resize((size_t)(size / (2 * d->ch)) * d->ch);
		k = decGet(d, s.data(), size / (2 * d->ch)) * d->ch;
	}
	jbyteArray r = env->NewByteArray(k * 2);
	env->SetByteArrayRegion(r, 0, k * 2, (const jbyte *)s.data());
	return r;
}
JF(jint, FfmpegDecodeEof) {
	DEC;
	if (!d) return 1;
	LOCK;
	return d->drained && !av_audio_fifo_size(d->fifo) && (!d->stOn || (d->stEnd && !d->st.numSamples()));
}
JF(jlong, FfmpegGetDecodedMs) { DEC; if (!d) return 0; LOCK; return d->pos * 1000 / d->rate; }
JF(jlong, FfmpegSeekMs, jlong ms) { DEC; if (!d) return -1; LOCK; decSeek(d, std::max<jlong>(0, ms)); return d->pos * 1000 / d->rate; }
JF(void, FfmpegSetSoundTouchTempo, jdouble v) { DEC; if (d) { LOCK; d->tempo = v; stApply(d); } }
JF(void, FfmpegSetSoundTouchPitch, jdouble v) { DEC; if (d) { LOCK; d->pitch = v; stApply(d); } }
JF(void, FfmpegSetSoundTouchRate, jdouble v) { DEC; if (d) { LOCK; d->rateChange = v; stApply(d); } }
JF(void, FfmpegSetSoundTouchSpeech, jboolean v) { DEC; if (d) { LOCK; d->speech = v; stApply(d); } }

// ---- File info: kbit/s, ms, bytes on disk
struct Info { int rate, ch, kbps; int64_t ms, size; std::string codec; };
#define INFO Info *i = getH<Info>(env, self, "mPointerFfmpegFileInfo")
JF(jint, FfmpegFileInfoGetFileInfo, jstring in) {
	INFO;
	delete i;
	setH(env, self, "mPointerFfmpegFileInfo", 0);
	AVFormatContext *fc = 0;
	int si = openInput(&fc, utf8(env, in).c_str(), 0);
	if (si >= 0) {
		AVStream *s = fc->streams[si];
		AVCodecParameters *p = s->codecpar;
		i = new Info{p->sample_rate, p->ch_layout.nb_channels, (int)((p->bit_rate > 0 ? p->bit_rate : fc->bit_rate) / 1000),
			durMs(fc, s), avio_size(fc->pb), avcodec_get_name(p->codec_id)};
		setH(env, self, "mPointerFfmpegFileInfo", i);
	}
	avformat_close_input(&fc);
	return si >= 0 ? 0 : -1;
}
JF(jint, FfmpegFileInfoGetSamplerate) { INFO; return i ? i->rate : 0; }
JF(jint, FfmpegFileInfoGetNbChannels) { INFO; return i ? i->ch : 0; }
JF(jint, FfmpegFileInfoGetBitrate) { INFO; return i ? i->kbps : 0; }
JF(jlong, FfmpegFileInfoGetDuration) { INFO; return i ? i->ms : 0; }
JF(jlong, FfmpegFileInfoGetFileSize) { INFO; return i ? i->size : 0; }
JF(jstring, FfmpegFileInfoGetAudioCodec) { INFO; return env->NewStringUTF(i ? i->codec.c_str() : ""); }

JF(void, InitCpp) { av_log_set_level(AV_LOG_ERROR); }
JF(void, Detach) {
	jobFree(env, self);
	Java_dje073_android_audiorecorderlib_NativeLibRecForge_FfmpegUnInitializeEncoder(env, self);
	Java_dje073_android_audiorecorderlib_NativeLibRecForge_FfmpegUnInitializeDecoder(env, self);
	INFO;
	delete i;
	setH(env, self, "mPointerFfmpegFileInfo", 0);
	tagFree(env, self);
}

// ---- Nothing in the app calls these: plain values
JF(jint, FfmpegFileInfoGetFormat) { return 0; }
JF(jint, FfmpegFileInfoGetNbStreams) { return 0; }
JF(jint, FfmpegSeekBytes, jlong) { return -1; }
JF(jdouble, FfmpegGetSoundTouchTempo) { return 0; }
JF(jdouble, FfmpegGetSoundTouchPitch) { return 0; }
JF(jdouble, FfmpegGetSoundTouchRate) { return 0; }
JF(jboolean, FfmpegGetSoundTouchSpeech) { return JNI_FALSE; }
JF(jstring, FfmpegGetVersion) { return env->NewStringUTF(av_version_info()); }
JF(jstring, SoundTouchGetVersion) { return env->NewStringUTF(soundtouch::SoundTouch::getVersionString()); }
JF(jstring, LameGetVersion) { return env->NewStringUTF(""); }
JF(jstring, VorbisGetVersion) { return env->NewStringUTF(""); }
JF(jstring, OggGetVersion) { return env->NewStringUTF(""); }
JF(jstring, SpeexGetVersion) { return env->NewStringUTF(""); }
JF(jstring, WavpackGetVersion) { return env->NewStringUTF(""); }
JF(jstring, OpusGetVersion) { return env->NewStringUTF(""); }
JF(jstring, LibiConvGetVersion) { return env->NewStringUTF(""); }
JF(jstring, AmrGetVersion) { return env->NewStringUTF(""); }
JF(jstring, AacGetVersion) { return env->NewStringUTF(""); }
