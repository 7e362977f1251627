// Stand-in for the app's missing native library "recforge-lib" (loaded by
// dje073.android.audiorecorderlib.NativeLibRecForge), built over Debian's FFmpeg, TagLib and
// SoundTouch. This file: tags and cover art through TagLib; text crosses JNI as UTF-16.
#include "recforge.h"
#include <cstdio>
#include <string>
#include <vector>
#include <fileref.h>
#include <tag.h>
#include <taglib.h>
#include <mpegfile.h>
#include <wavfile.h>
#include <aifffile.h>
#include <flacfile.h>
#include <xiphcomment.h>
#include <mp4tag.h>
#include <asftag.h>
#include <id3v2tag.h>
#include <attachedpictureframe.h>
using namespace TagLib;

#define TAG FileRef *f = getH<FileRef>(env, self, "mPointerTaglibEditor")

void tagFree(JNIEnv *env, jobject self) {
	TAG;
	delete f; // closes without saving
	setH(env, self, "mPointerTaglibEditor", 0);
}

static String fromJ(JNIEnv *env, jstring s) {
	if (!s) return String();
	const jchar *c = env->GetStringChars(s, 0);
	String r(ByteVector((const char *)c, env->GetStringLength(s) * 2), String::UTF16LE); // jchar: little-endian hosts
	env->ReleaseStringChars(s, c);
	return r;
}
std::string utf8(JNIEnv *env, jstring s) { return fromJ(env, s).to8Bit(true); }
static jstring toJ(JNIEnv *env, const String &s) {
	ByteVector b = s.data(String::UTF16LE);
	return env->NewString((const jchar *)b.data(), b.size() / 2);
}

// ---- Pictures of every format as one list, written back whole after a change
struct Pic { int type; String mime, desc; ByteVector data; };
typedef std::vector<Pic> Pics;

static ID3v2::Tag *id3(File *f) {
	if (auto m = dynamic_cast<MPEG::File *>(f)) return m->ID3v2Tag(true);
	if (auto w = dynamic_cast<RIFF::WAV::File *>(f)) return w->ID3v2Tag();
	if (auto a = dynamic_cast<RIFF::AIFF::File *>(f)) return a->tag();
	return 0;
}
template <class T> static void loadFlac(T *t, Pics &v) {
	for (auto p : t->pictureList()) v.push_back({p->type(), p->mimeType(), p->description(), p->data()});
}
template <class T> static void storeFlac(T *t, const Pics &v) {
	for (auto &x : v) {
		auto p = new FLAC::Picture;
		p->setType((FLAC::Picture::Type)x.type); p->setMimeType(x.mime); p->setDescription(x.desc); p->setData(x.data);
		t->addPicture(p);
	}
}

static Pics load(File *f) {
	Pics v;
	Tag *tag = f->tag();
	if (auto t = id3(f)) {
		for (auto fr : t->frameList("APIC"))
			if (auto p = dynamic_cast<ID3v2::AttachedPictureFrame *>(fr)) v.push_back({p->type(), p->mimeType(), p->description(), p->picture()});
	} else if (auto t = dynamic_cast<FLAC::File *>(f)) loadFlac(t, v);
	else if (auto t = dynamic_cast<Ogg::XiphComment *>(tag)) loadFlac(t, v);
	else if (auto t = dynamic_cast<MP4::Tag *>(tag)) {
		for (auto &c : t->item("covr").toCoverArtList())
			v.push_back({3, c.format() == MP4::CoverArt::PNG ? "image/png" : "image/jpeg", "", c.data()});
	} else if (auto t = dynamic_cast<ASF::Tag *>(tag)) {
		for (auto &a : t->attribute("WM/Picture")) {
			ASF::Picture p = a.toPicture();
			v.push_back({p.type(), p.mimeType(), p.description(), p.picture()});
		}
	}
	return v;
}

static void store(File *f, const Pics &v) {
	Tag *tag = f->tag();
	if (auto t = id3(f)) {
		t->removeFrames("APIC");
		for (auto &x : v) {
			auto p = new ID3v2::AttachedPictureFrame;
			p->setType((ID3v2::AttachedPictureFrame::Type)x.type); p->setMimeType(x.mime);
			p->setDescription(x.desc); p->setPicture(x.data);
			t->addFrame(p);
		}
	} else if (auto t = dynamic_cast<FLAC::File *>(f)) { t->removePictures(); storeFlac(t, v); }
	else if (auto t = dynamic_cast<Ogg::XiphComment *>(tag)) { t->removeAllPictures(); storeFlac(t, v); }
	else if (auto t = dynamic_cast<MP4::Tag *>(tag)) {
		MP4::CoverArtList l;
		for (auto &x : v) l.append(MP4::CoverArt(x.mime == "image/png" ? MP4::CoverArt::PNG : MP4::CoverArt::JPEG, x.data));
		if (l.isEmpty()) t->removeItem("covr"); else t->setItem("covr", l);
	} else if (auto t = dynamic_cast<ASF::Tag *>(tag)) {
		t->removeItem("WM/Picture");
		for (auto &x : v) {
			ASF::Picture p;
			p.setType((ASF::Picture::Type)x.type); p.setMimeType(x.mime); p.setDescription(x.desc); p.setPicture(x.data);
			t->addAttribute("WM/Picture", ASF::Attribute(p));
		}
	}
}

static int pick(const Pics &v, int type, int i) { // index in v of the i-th picture of that type (-1 = all types)
	for (size_t k = 0; k < v.size(); k++)
		if ((type < 0 || v[k].type == type) && i-- == 0) return (int)k;
	return -1;
}

static ByteVector readImage(JNIEnv *env, jstring path, String &mime) {
	ByteVector b;
	std::string p = utf8(env, path);
	if (FILE *fp = p.empty() ? 0 : fopen(p.c_str(), "rb")) {
		char buf[65536];
		for (size_t n; (n = fread(buf, 1, sizeof buf, fp)) > 0;) b.append(ByteVector(buf, (unsigned)n));
		fclose(fp);
	}
	mime = b.startsWith("\x89PNG") ? "image/png" : "image/jpeg";
	return b;
}

JF(jint, TaglibInitialize, jstring path) {
	tagFree(env, self);
	FileRef *f = new FileRef(utf8(env, path).c_str());
	if (f->isNull() || !f->tag()) { delete f; return -1; }
	setH(env, self, "mPointerTaglibEditor", f);
	return 0;
}
JF(jint, TaglibUnInitialize) { tagFree(env, self); return 0; }
JF(jint, TaglibCommit) { TAG; return f && f->save() ? 0 : -1; }
JF(jstring, TaglibGetTitle) { TAG; return toJ(env, f ? f->tag()->title() : String()); }
JF(jstring, TaglibGetArtist) { TAG; return toJ(env, f ? f->tag()->artist() : String()); }
JF(jstring, TaglibGetAlbum) { TAG; return toJ(env, f ? f->tag()->album() : String()); }
JF(jstring, TaglibGetComment) { TAG; return toJ(env, f ? f->tag()->comment() : String()); }
JF(jint, TaglibSetTitle, jstring s) { TAG; if (!f) return -1; f->tag()->setTitle(fromJ(env, s)); return 0; }
JF(jint, TaglibSetArtist, jstring s) { TAG; if (!f) return -1; f->tag()->setArtist(fromJ(env, s)); return 0; }
JF(jint, TaglibSetAlbum, jstring s) { TAG; if (!f) return -1; f->tag()->setAlbum(fromJ(env, s)); return 0; }
JF(jint, TaglibSetComment, jstring s) { TAG; if (!f) return -1; f->tag()->setComment(fromJ(env, s)); return 0; }

JF(jint, TaglibGetArtworkCount, jint type) {
	TAG;
	int n = 0;
	if (f) for (auto &p : load(f->file())) n += type < 0 || p.type == type;
	return n;
}
JF(jbyteArray, TaglibGetArtwork, jint type, jint i) {
	TAG;
	if (!f) return 0;
	Pics v = load(f->file());
	int k = pick(v, type, i);
	if (k < 0) return 0;
	jbyteArray r = env->NewByteArray(v[k].data.size());
	env->SetByteArrayRegion(r, 0, v[k].data.size(), (const jbyte *)v[k].data.data());
	return r;
}
JF(jstring, TaglibGetArtworkDescription, jint type, jint i) {
	static const char *names[] = {"Other", "File Icon", "Other File Icon", "Front Cover", "Back Cover", "Leaflet Page",
		"Media", "Lead Artist", "Artist", "Conductor", "Band", "Composer", "Lyricist", "Recording Location",
		"During Recording", "During Performance", "Movie Screen Capture", "Coloured Fish", "Illustration",
		"Band Logo", "Publisher Logo"};
	TAG;
	if (!f) return 0;
	Pics v = load(f->file());
	int k = pick(v, type, i);
	if (k < 0) return 0;
	return toJ(env, String(v[k].type >= 0 && v[k].type <= 20 ? names[v[k].type] : "Other") + " - " + v[k].mime);
}
JF(jint, TaglibAddArtwork, jint type, jstring path) {
	TAG;
	Pic p{type < 0 ? 3 : type};
	p.data = readImage(env, path, p.mime);
	if (!f || p.data.isEmpty()) return -1;
	Pics v = load(f->file());
	v.push_back(p);
	store(f->file(), v);
	return 0;
}
JF(jint, TaglibUpdateArtwork, jint type, jint i, jstring path) {
	TAG;
	if (!f) return -1;
	Pics v = load(f->file());
	int k = pick(v, type, i);
	String mime;
	ByteVector b = readImage(env, path, mime);
	if (k < 0 || b.isEmpty()) return -1;
	v[k].data = b; v[k].mime = mime;
	store(f->file(), v);
	return 0;
}
JF(jint, TaglibDeleteArtwork, jint type, jint i) {
	TAG;
	if (!f) return -1;
	Pics v = load(f->file());
	int k = pick(v, type, i);
	if (k < 0) return -1;
	v.erase(v.begin() + k);
	store(f->file(), v);
	return 0;
}
// Nothing in the app calls this: a plain value
JF(jstring, TaglibGetVersion) {
	return env->NewStringUTF((std::to_string(TAGLIB_MAJOR_VERSION) + "." + std::to_string(TAGLIB_MINOR_VERSION)).c_str());
}
