#!/usr/bin/env python3
# A small working replacement of the app's server, for tests and for starting the app under
# Robolectric. Python 3 standard library only. It keeps its data in SQLite (DATA/server.db),
# filled on first start from seed.json beside this file, and computes every answer from those
# rows and the request. Envelope: {"success": "true"|"false", "info": ..., "data": ...}; the
# picture upload answers {"code": 0, "msg": ..., "data": url}. Scalars go out as strings where
# the app reads them with getString. The `sign` parameter is never checked.
#
#   python3 stubs/server/server.py --port PORT [--data DIR]
#
# SMS codes are not sent anywhere: each one is written to stderr as
# "SMS code for <phone>: <code>" and stored in the table sms_code.

import argparse
import email.parser
import email.policy
import hashlib
import json
import math
import os
import random
import re
import sqlite3
import struct
import sys
import tempfile
import threading
import time
import traceback
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE_SIZE = 12
DAIZHAO_MARK = 99999  # the 代招专区's category id on the app's side: no category
SMS_VALID_SECONDS = 600

SCHEMA = """
CREATE TABLE region(id INTEGER PRIMARY KEY, parentid INTEGER, name TEXT, pinyin TEXT);
CREATE TABLE category(id INTEGER PRIMARY KEY, parentid INTEGER, name TEXT, sort INTEGER);
CREATE TABLE item(id INTEGER PRIMARY KEY, kind TEXT, name TEXT, sort INTEGER, low INTEGER, high INTEGER);
CREATE TABLE company(id INTEGER PRIMARY KEY, name TEXT, type TEXT, nature INTEGER, scale INTEGER,
  trade TEXT, city_id INTEGER, district_id INTEGER, address TEXT, phone TEXT, telephone TEXT,
  license_status TEXT, recommended_day_times INTEGER, contents TEXT, photos INTEGER);
CREATE TABLE job(id INTEGER PRIMARY KEY, company_id INTEGER, name TEXT, cate INTEGER, cate1 INTEGER,
  city_id INTEGER, district_id INTEGER, salary_min INTEGER, salary_max INTEGER, tags TEXT,
  education INTEGER, experience INTEGER, sex TEXT, nature INTEGER, lat REAL, lng REAL, address TEXT,
  contents TEXT, addtime INTEGER, refreshtime INTEGER, click INTEGER,
  is_recommend TEXT, is_good TEXT);
CREATE TABLE users(uid INTEGER PRIMARY KEY, mobile TEXT, pwd TEXT, nickname TEXT, icon TEXT,
  city_id INTEGER DEFAULT 0, mapx TEXT, mapy TEXT, wage TEXT DEFAULT '0',
  exp_city TEXT DEFAULT '0', tag TEXT DEFAULT 'null', birthday TEXT DEFAULT '',
  education TEXT DEFAULT '0', job_cate TEXT DEFAULT '0', sex TEXT DEFAULT '0', ctime INTEGER);
CREATE TABLE device(did TEXT PRIMARY KEY, uid INTEGER, hr_id INTEGER DEFAULT 0,
  hr_login INTEGER DEFAULT 0, cfg_version TEXT DEFAULT '');
CREATE TABLE hr(id INTEGER PRIMARY KEY, username TEXT UNIQUE, pwd TEXT, company_id INTEGER, ctime INTEGER);
CREATE TABLE sms_code(id INTEGER PRIMARY KEY, phone TEXT, code TEXT, ctime INTEGER, used INTEGER DEFAULT 0);
CREATE TABLE praise(uid INTEGER, job_id INTEGER, ctime INTEGER, PRIMARY KEY(uid, job_id));
CREATE TABLE impression(id INTEGER PRIMARY KEY, company_id INTEGER, uid INTEGER, message TEXT,
  praise INTEGER DEFAULT 0, ctime INTEGER);
CREATE TABLE impression_praise(uid INTEGER, impression_id INTEGER, PRIMARY KEY(uid, impression_id));
CREATE TABLE comment(id INTEGER PRIMARY KEY, uid INTEGER, company_id INTEGER, job_id INTEGER,
  content TEXT, ctime INTEGER, seen INTEGER DEFAULT 1);
CREATE TABLE remark(id INTEGER PRIMARY KEY, comment_id INTEGER, uid INTEGER, hr_id INTEGER,
  content TEXT, ctime INTEGER);
CREATE TABLE application(id INTEGER PRIMARY KEY, uid INTEGER, job_id INTEGER, status INTEGER DEFAULT 1,
  apply_time INTEGER, is_urged INTEGER DEFAULT 0, again INTEGER DEFAULT 0, seen INTEGER DEFAULT 1,
  interview_id INTEGER DEFAULT 0, interview_reply INTEGER DEFAULT 0);
CREATE TABLE signin(uid INTEGER, day TEXT, PRIMARY KEY(uid, day));
CREATE TABLE integral(id INTEGER PRIMARY KEY, uid INTEGER, delta INTEGER, reason TEXT, ctime INTEGER);
CREATE TABLE hot_word(keyword TEXT PRIMARY KEY, count INTEGER);
CREATE TABLE ad(id INTEGER PRIMARY KEY, slot TEXT, open_type TEXT, target TEXT, title TEXT);
CREATE TABLE page(key TEXT PRIMARY KEY, title TEXT);
CREATE TABLE setting(key TEXT PRIMARY KEY, value TEXT);
CREATE TABLE picture(id INTEGER PRIMARY KEY, hr_id INTEGER, company_id INTEGER, filename TEXT, ctime INTEGER);
"""


# ---------------------------------------------------------------------------------------------
# Database

def pwd_hash(pwd):
    return hashlib.sha256(("job-server|" + pwd).encode("utf-8")).hexdigest()


def open_db(data_dir):
    path = os.path.join(data_dir, "server.db")
    fresh = not os.path.exists(path)
    db = sqlite3.connect(path, check_same_thread=False)
    db.row_factory = sqlite3.Row
    if fresh:
        db.executescript(SCHEMA)
        with open(os.path.join(HERE, "seed.json"), encoding="utf-8") as f:
            fill(db, json.load(f))
        db.commit()
    return db


def fill(db, seed):
    t = now()
    for r in seed["regions"]:
        db.execute("INSERT INTO region VALUES(?,?,?,?)", (r["id"], r["parentid"], r["name"], r["pinyin"]))
    for n, c in enumerate(seed["categories"]):
        db.execute("INSERT INTO category VALUES(?,0,?,?)", (c["id"], c["name"], n))
        for i, (cid, name) in enumerate(c["child"]):
            db.execute("INSERT INTO category VALUES(?,?,?,?)", (cid, c["id"], name, i))
    for kind, rows in seed["items"].items():
        for i, row in enumerate(rows):
            low, high = (row[2], row[3]) if len(row) > 2 else (0, 0)
            db.execute("INSERT INTO item VALUES(?,?,?,?,?,?)", (row[0], kind, row[1], i, low, high))
    for c in seed["companies"]:
        db.execute("INSERT INTO company VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                   (c["id"], c["name"], c["type"], c["nature"], c["scale"], c["trade"], c["city_id"],
                    c["district_id"], c["address"], c["phone"], c["telephone"], c["license_status"],
                    c["recommended_day_times"], c["contents"], c.get("photos", 2)))
    for j in seed["jobs"]:
        at = t - j["age_days"] * 86400
        db.execute("INSERT INTO job VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                   (j["id"], j["company_id"], j["name"], j["cate"], j["cate1"], j["city_id"],
                    j["district_id"], j["salary"][0], j["salary"][1], "|".join(j["tags"]),
                    j["education"], j["experience"], j["sex"], j["nature"], j["lat"], j["lng"],
                    j["address"], j["contents"], at, at, j["click"],
                    j["is_recommend"], j["is_good"]))
    for s in seed["seekers"]:
        e = s.get("expect", {})
        db.execute("INSERT INTO users(mobile,pwd,nickname,ctime,wage,exp_city,tag,birthday,education,"
                   "job_cate,sex,city_id) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)",
                   (s["mobile"], pwd_hash(s["pwd"]), s["nickname"], t, e.get("wage", "0"),
                    e.get("city", "0"), e.get("tag", "null"), e.get("birthday", ""),
                    e.get("education", "0"), e.get("job_cate", "0"), e.get("sex", "0"),
                    int(e.get("city", "0"))))
    for h in seed["hrs"]:
        db.execute("INSERT INTO hr(username,pwd,company_id,ctime) VALUES(?,?,?,?)",
                   (h["username"], pwd_hash(h["pwd"]), h["company_id"], t))
    for i in seed["impressions"]:
        db.execute("INSERT INTO impression(company_id,uid,message,praise,ctime) VALUES(?,0,?,?,?)",
                   (i["company_id"], i["message"], i["praise"], t))
    for c in seed["comments"]:
        uid = db.execute("SELECT uid FROM users WHERE mobile=?", (c["seeker"],)).fetchone()[0]
        job = db.execute("SELECT company_id FROM job WHERE id=?", (c["job_id"],)).fetchone()
        ct = t - c["age_days"] * 86400
        cur = db.execute("INSERT INTO comment(uid,company_id,job_id,content,ctime,seen) VALUES(?,?,?,?,?,1)",
                         (uid, job[0], c["job_id"], c["content"], ct))
        if c["reply"]:
            hr = db.execute("SELECT id FROM hr WHERE company_id=?", (job[0],)).fetchone()
            db.execute("INSERT INTO remark(comment_id,uid,hr_id,content,ctime) VALUES(?,0,?,?,?)",
                       (cur.lastrowid, hr[0] if hr else 0, c["reply"], ct + 3600))
    for a in seed["applications"]:
        uid = db.execute("SELECT uid FROM users WHERE mobile=?", (a["seeker"],)).fetchone()[0]
        cur = db.execute("INSERT INTO application(uid,job_id,status,apply_time) VALUES(?,?,?,?)",
                         (uid, a["job_id"], a["status"], t - a["age_days"] * 86400))
        if a.get("interview"):
            db.execute("UPDATE application SET interview_id=id WHERE id=?", (cur.lastrowid,))
    for word, count in seed["hot_words"]:
        db.execute("INSERT INTO hot_word VALUES(?,?)", (word, count))
    for a in seed["ads"]:
        db.execute("INSERT INTO ad(slot,open_type,target,title) VALUES(?,?,?,?)",
                   (a["slot"], a["open_type"], a["target"], a["title"]))
    for key, title in seed["pages"].items():
        db.execute("INSERT INTO page VALUES(?,?)", (key, title))
    v = seed["version"]
    settings = {"version_code": v["code"], "version_size": v["size"],
                "version_is_mustbe": v["is_mustbe"], "version_tips": v["tips"],
                "config_version": seed["config_version"], "signin_points": seed["signin_points"],
                "urge_after_seconds": seed["urge_after_seconds"],
                "apply_again_after_days": seed["apply_again_after_days"],
                "h5_keys": json.dumps(seed["h5_keys"]), "hr_url_keys": json.dumps(seed["hr_url_keys"]),
                "hr_info_url_keys": json.dumps(seed["hr_info_url_keys"])}
    for k, val in settings.items():
        db.execute("INSERT INTO setting VALUES(?,?)", (k, str(val)))


# ---------------------------------------------------------------------------------------------
# Small helpers

def now():
    return int(time.time())


def num(v, default=0):
    try:
        return int(str(v).strip())
    except (TypeError, ValueError):
        return default


def fnum(v):
    try:
        return float(v)
    except (TypeError, ValueError):
        return 0.0


def ids(v):
    """'120|132' -> {120, 132}; '', '0' and 'null' give an empty set."""
    return {num(x) for x in str(v or "").replace(",", "|").split("|") if num(x)}


def orn(v):
    """Text the app compares with "null" when empty."""
    return "null" if v in (None, "") else str(v)


def ok(data=None, info="", **extra):
    out = {"success": "true", "info": info, "data": {} if data is None else data}
    out.update(extra)
    return out


def fail(info, data=None, **extra):
    out = {"success": "false", "info": info, "data": {} if data is None else data}
    out.update(extra)
    return out


def day_of(t):
    return time.strftime("%Y-%m-%d", time.localtime(t))


def keyword_of(v):
    """The app sends the keyword as hex of its UTF-8 bytes; plain text is accepted too."""
    v = (v or "").strip()
    if v in ("", "null"):
        return ""
    try:
        return bytes.fromhex(v).decode("utf-8")
    except ValueError:
        return v


def distance_km(lat1, lng1, lat2, lng2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = (math.sin((p2 - p1) / 2) ** 2
         + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lng2 - lng1) / 2) ** 2)
    return 6371.0 * 2 * math.asin(math.sqrt(a))


def png(name, size=64):
    """A solid square whose colour comes from the name."""
    r, g, b = hashlib.md5(name.encode("utf-8")).digest()[:3]
    raw = b"".join(b"\x00" + bytes((r, g, b)) * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


# ---------------------------------------------------------------------------------------------
# Request context and lookups

class Req:
    def __init__(self, db, params, files, base, data_dir):
        self.db, self.p, self.files, self.base, self.data_dir = db, params, files, base, data_dir
        self._items = None

    def arg(self, *names):
        for n in names:
            v = self.p.get(n)
            if v is not None and v.strip() not in ("", "null"):
                return v.strip()
        return ""

    def raw(self, name):
        """A value taken as sent, "null" included (a device id may be the text "null")."""
        return (self.p.get(name) or "").strip()

    def one(self, sql, *args):
        return self.db.execute(sql, args).fetchone()

    def all(self, sql, *args):
        return self.db.execute(sql, args).fetchall()

    def setting(self, key):
        return self.one("SELECT value FROM setting WHERE key=?", key)[0]

    @property
    def items(self):
        if self._items is None:
            self._items = {r["id"]: r for r in self.all("SELECT * FROM item")}
        return self._items

    def item_name(self, iid):
        row = self.items.get(num(iid))
        return row["name"] if row else ""

    def region_name(self, rid):
        row = self.one("SELECT name FROM region WHERE id=?", num(rid))
        return row[0] if row else ""

    def user(self, key="uid"):
        return self.one("SELECT * FROM users WHERE uid=?", num(self.arg(key))) if self.arg(key) else None

    def hr(self, key):
        return self.one("SELECT * FROM hr WHERE id=?", num(self.arg(key)))

    def pic(self, name):
        return self.base + "pic/" + name + ".png"

    def page(self, key):
        return self.base + "page/" + key

    def icon(self, u):
        if u is None:
            return self.pic("avatar-0")
        return u["icon"] or self.pic("avatar-%d" % u["uid"])


def nickname(u):
    if u is None:
        return "匿名用户"
    if u["nickname"]:
        return u["nickname"]
    return (u["mobile"][:3] + "****" + u["mobile"][-4:]) if u["mobile"] else "求职者%d" % u["uid"]


def client_tags(u):
    tags = []
    if u["city_id"]:
        tags.append("city_%d" % u["city_id"])
    if num(u["job_cate"]):
        tags.append("cate_%s" % u["job_cate"])
    if u["mobile"]:
        tags.append("seeker")
    return ",".join(tags) or "null"


def new_user(r, mobile=None):
    cur = r.db.execute("INSERT INTO users(mobile,ctime) VALUES(?,?)", (mobile, now()))
    return r.one("SELECT * FROM users WHERE uid=?", cur.lastrowid)


def bind_device(r, did, uid):
    if did:
        r.db.execute("INSERT INTO device(did,uid) VALUES(?,?) ON CONFLICT(did) DO UPDATE SET uid=excluded.uid",
                     (did, uid))


def remember_city(r, u, city_id):
    if u is not None and num(city_id) and r.one("SELECT id FROM region WHERE id=?", num(city_id)):
        r.db.execute("UPDATE users SET city_id=? WHERE uid=?", (num(city_id), u["uid"]))


def count_hot_word(r, kw):
    if kw:
        r.db.execute("INSERT INTO hot_word VALUES(?,1) ON CONFLICT(keyword) DO UPDATE SET count=count+1", (kw,))


def user_counts(r, uid):
    """Badge counts of a job seeker, all from stored rows."""
    comment = r.one("SELECT COUNT(*) FROM comment WHERE uid=? AND seen=0", uid)[0]
    interview = r.one("SELECT COUNT(*) FROM application WHERE uid=? AND interview_id>0 AND interview_reply=0",
                      uid)[0]
    msg = r.one("SELECT COUNT(*) FROM application WHERE uid=? AND seen=0 AND status<>1", uid)[0]
    return {"total": str(msg + interview + comment), "msg": str(msg), "interview": str(interview),
            "comment": str(comment)}


def points(r, uid):
    return r.one("SELECT COALESCE(SUM(delta),0) FROM integral WHERE uid=?", uid)[0]


# ---------------------------------------------------------------------------------------------
# Jobs

JOB_SQL = ("SELECT j.*, c.name AS company_name, c.type AS company_type, c.phone AS c_phone, "
           "c.telephone AS c_telephone, c.license_status, c.address AS c_address "
           "FROM job j JOIN company c ON c.id=j.company_id")
JOB_ORDER = " ORDER BY j.is_recommend DESC, j.refreshtime DESC, j.id DESC"


def company_photos(r, cid):
    up = [r.base + "uploads/" + p["filename"]
          for p in r.all("SELECT filename FROM picture WHERE company_id=? ORDER BY id", cid)]
    n = r.one("SELECT photos FROM company WHERE id=?", cid)
    return [{"url": u} for u in up + [r.pic("company-%d-%d" % (cid, i)) for i in range(1, (n[0] if n else 0) + 1)]]


def impressions(r, cid, limit=-1):
    return [{"id": str(i["id"]), "company_id": str(cid), "message": i["message"], "praise": str(i["praise"])}
            for i in r.all("SELECT * FROM impression WHERE company_id=? ORDER BY praise DESC, id LIMIT ?",
                           cid, limit)]


def comment_counts(r, cid):
    remarks = r.one("SELECT COUNT(*) FROM remark WHERE comment_id=?", cid)[0]
    replies = r.one("SELECT COUNT(*) FROM remark WHERE comment_id=? AND hr_id>0", cid)[0]
    return str(remarks), str(replies)


def job_json(r, j, uid=0):
    tag_cn = ",".join(r.item_name(t) for t in j["tags"].split("|") if t)
    comments = []
    for c in r.all("SELECT * FROM comment WHERE job_id=? ORDER BY id DESC LIMIT 2", j["id"]):
        asker = r.one("SELECT * FROM users WHERE uid=?", c["uid"])
        remarks, replies = comment_counts(r, c["id"])
        comments.append({"company_id": str(c["company_id"]), "content": c["content"], "icon": r.icon(asker),
                         "remark_num": remarks, "reply_num": replies})
    n_comments = str(r.one("SELECT COUNT(*) FROM comment WHERE job_id=?", j["id"])[0])
    praise_num = r.one("SELECT COUNT(*) FROM praise WHERE job_id=?", j["id"])[0]
    praised = uid and r.one("SELECT 1 FROM praise WHERE job_id=? AND uid=?", j["id"], uid)
    salary = "面议" if not j["salary_min"] else "%d-%d" % (j["salary_min"], j["salary_max"])
    city = r.region_name(j["city_id"])
    return {
        "job_id": str(j["id"]), "job_name": j["name"],
        "company_id": str(j["company_id"]), "company_name": j["company_name"],
        "salary_cn": salary, "click": str(j["click"]),
        "city": city,
        "addtime": str(j["addtime"]), "refreshtime": str(j["refreshtime"]),
        "praise_num": str(praise_num), "is_praise": "true" if praised else "false",
        "comment_reply_num": n_comments,
        "photo": company_photos(r, j["company_id"]),
        "tag_cn": tag_cn,
        "impression": impressions(r, j["company_id"], 3),
        "comment": comments,
        "phone_data": {"license_status": j["license_status"], "phone": j["c_phone"],
                       "phone_show": "1" if j["c_phone"] else "0", "telephone": j["c_telephone"],
                       "telephone_show": "1" if j["c_telephone"] else "0"},
        "is_recommend": j["is_recommend"], "is_good": j["is_good"],
        "is_hot": "1" if j["click"] >= 100 else "0",
        "education_cn": r.item_name(j["education"]), "experience_cn": r.item_name(j["experience"]),
        "job_nature_cn": r.item_name(j["nature"]),
        "contents": j["contents"],
    }


def job_text(r, j):
    cats = r.all("SELECT name FROM category WHERE id IN (?,?)", j["cate"], j["cate1"])
    return " ".join([j["name"], j["company_name"], j["contents"]] + [c[0] for c in cats]
                    + [r.item_name(t) for t in j["tags"].split("|")])


def find_jobs(r, daizhao=False, kw=None):
    """All filters of job/get and job/daizhao; returns [(row, distance or None)]."""
    city, area = num(r.arg("city_id")), num(r.arg("area_id"))
    cate, cate1 = num(r.arg("cate", "jobtype")), num(r.arg("cate1"))
    if cate == DAIZHAO_MARK:
        cate = 0
    company, tags, exps = num(r.arg("company_id")), ids(r.arg("tag", "food_lodge")), ids(r.arg("exp"))
    salary, edu, sex = r.items.get(num(r.arg("salary"))), r.items.get(num(r.arg("education"))), r.arg("sex")
    kw = keyword_of(r.arg("keyword")) if kw is None else kw
    lat, lng = fnum(r.arg("lat")), fnum(r.arg("lng"))
    near = r.arg("type") == "2" and (lat or lng)
    out = []
    for j in r.all(JOB_SQL + JOB_ORDER):
        if daizhao and j["company_type"] != "2":
            continue
        if (city and j["city_id"] != city) or (area and j["district_id"] != area):
            continue
        if (cate and cate not in (j["cate"], j["cate1"])) or (cate1 and j["cate1"] != cate1):
            continue
        if company and j["company_id"] != company:
            continue
        if tags and not tags <= ids(j["tags"]):
            continue
        if exps and j["experience"] not in exps:
            continue
        if salary and not (j["salary_min"] >= salary["low"] and (not salary["high"] or j["salary_min"] < salary["high"])):
            continue
        if edu and edu["sort"] > 0 and r.items[j["education"]]["sort"] > edu["sort"]:
            continue
        if sex in ("1", "2") and j["sex"] not in ("0", sex):
            continue
        if kw and kw.lower() not in job_text(r, j).lower():
            continue
        out.append((j, distance_km(lat, lng, j["lat"], j["lng"]) if near else None))
    if near:
        out.sort(key=lambda x: x[1])
    return out


def job_list(r, daizhao=False):
    u = r.user()
    remember_city(r, u, r.arg("city_id"))
    page = max(1, num(r.arg("page"), 1))
    kw = keyword_of(r.arg("keyword"))
    if page == 1:
        count_hot_word(r, kw)
    found = find_jobs(r, daizhao, kw)
    rows = found[(page - 1) * PAGE_SIZE: page * PAGE_SIZE]
    uid = u["uid"] if u else 0
    return ok([job_json(r, j, uid) for j, _ in rows], total=str(len(found)), **addresses([j for j, _ in rows]))


def addresses(rows):
    """Work and interview addresses, index-aligned with the jobs of a list."""
    return {"work_address": [{"job_id": str(j["id"]), "address": j["address"]} for j in rows],
            "interview_address": [{"job_id": str(j["id"]), "address": j["c_address"]} for j in rows]}


# ---------------------------------------------------------------------------------------------
# Routes

ROUTES = {}


def route(*paths):
    def deco(fn):
        for p in paths:
            ROUTES[p] = fn
        return fn
    return deco


# --- start-up data ---

@route("auth/entry")
def auth_entry(r):
    did = r.raw("did")
    u = r.user()
    dev = r.one("SELECT * FROM device WHERE did=?", did) if did else None
    if u is None and dev is not None:
        u = r.one("SELECT * FROM users WHERE uid=?", dev["uid"])
    if u is None:
        u = new_user(r)
    if did and dev is None:
        bind_device(r, did, u["uid"])
        dev = r.one("SELECT * FROM device WHERE did=?", did)
    if dev is None:
        dev = r.one("SELECT * FROM device WHERE uid=? ORDER BY rowid DESC", u["uid"])
    cfg = r.setting("config_version")
    stale = "true" if dev is not None and dev["cfg_version"] != cfg else "false"
    if dev is not None:
        r.db.execute("UPDATE device SET cfg_version=? WHERE did=?", (cfg, dev["did"]))
    hr_on = dev is not None and dev["hr_login"] == 1
    counts = user_counts(r, u["uid"])
    user = {"uid": str(u["uid"]), "hr_login_state": "true" if hr_on else "false",
            "uniqueid": dev["did"] if dev is not None else did, "mobile": orn(u["mobile"]), "icon": r.icon(u),
            "client_tags": client_tags(u), "app_login_status": "1" if u["mobile"] else "0",
            "is_hr": "true" if hr_on else "false", "client_alias": str(u["uid"]),
            "nickname": orn(u["nickname"]), "hr_id": str(dev["hr_id"]) if hr_on else ""}
    hr_url = {k: r.page(k) for k in json.loads(r.setting("hr_url_keys"))}
    hr_url["upload_picture"] = r.base + "company/upload-licence"
    ad = {"bnt": [], "foot": [], "mid": [], "fmid": []}
    for a in r.all("SELECT * FROM ad ORDER BY id"):
        url = r.page(a["target"]) if a["open_type"] == "2" else a["target"]
        ad[a["slot"]].append({"url": url, "open_type": a["open_type"], "pic": r.pic("ad-%d" % a["id"]),
                              "title": a["title"]})
    code = r.setting("version_code")
    data = {"user": user, "hr_url": hr_url, "ad": ad,
            "launch": {"loading_img": r.pic("launch")},
            "update": {"job_config": stale, "job_cate": stale, "area_config": stale},
            "tips": {"xb": "true" if counts["comment"] != "0" else "false",
                     "user": "true" if counts["total"] != "0" else "false"},
            "h5_url": {k: r.page(k) for k in json.loads(r.setting("h5_keys"))},
            "version": {"version": code, "type": "2", "apk_url": r.base + "download/app-%s.apk" % code,
                        "is_mustbe": r.setting("version_is_mustbe"), "size": r.setting("version_size"),
                        "tips": r.setting("version_tips")}}
    return ok(data)


@route("config/get-province-and-city")
def province_and_city(r):
    rows = r.all("SELECT * FROM region WHERE parentid=0 OR parentid IN (SELECT id FROM region WHERE parentid=0) ORDER BY id")
    return ok([{"id": str(x["id"]), "name": x["name"], "parentid": str(x["parentid"]), "pinyin": x["pinyin"]}
               for x in rows])


@route("config/get-area")
def get_area(r):
    aid = num(r.arg("aid"))
    city = r.one("SELECT * FROM region WHERE id=? AND parentid<>0", aid)
    if city is None:
        return fail("城市不存在", [])
    return ok([{"id": str(x["id"]), "name": x["name"], "parentid": str(x["parentid"])}
               for x in r.all("SELECT * FROM region WHERE parentid=? ORDER BY id", aid)])


@route("config/category")
def category(r):
    cats = []
    for c in r.all("SELECT * FROM category WHERE parentid=0 ORDER BY sort"):
        child = [{"id": str(x["id"]), "name": x["name"], "sort": str(x["sort"])}
                 for x in r.all("SELECT * FROM category WHERE parentid=? ORDER BY sort", c["id"])]
        cats.append({"id": str(c["id"]), "name": c["name"], "child": child})
    data = {"job_category": cats}
    for kind in ("job_experience", "company_nature", "company_scale", "job_tags", "job_edu", "job_nature",
                 "expect_money", "resume_exp", "resume_edu"):
        data[kind] = [{"id": str(x["id"]), "name": x["name"], "sort": str(x["sort"])}
                      for x in r.all("SELECT * FROM item WHERE kind=? ORDER BY sort", kind)]
    return ok(data)


@route("config/version")
def config_version(r):
    return ok({"version": r.setting("version_code"), "type": "2"})


@route("Version/check")
def version_check(r):
    code = r.setting("version_code")
    newer = num(code) > num(r.arg("version_num"))
    return ok({}, "发现新版本" if newer else "已是最新版本", is_update="true" if newer else "false",
              apk_url=r.base + "download/app-%s.apk" % code, note=r.setting("version_tips"))


# --- job seeker accounts ---

@route("auth/send-sms")
def send_sms(r):
    phone = r.arg("phone")
    if len(phone) != 11 or not phone.isdigit() or phone[0] != "1":
        return fail("手机号码格式不正确")
    code = "%06d" % random.SystemRandom().randrange(1000000)
    r.db.execute("INSERT INTO sms_code(phone,code,ctime) VALUES(?,?,?)", (phone, code, now()))
    print("SMS code for %s: %s" % (phone, code), file=sys.stderr, flush=True)
    return ok({}, "验证码已发送")


@route("auth/check-sms-code")
def check_sms_code(r):
    phone, code = r.arg("phone"), r.arg("code")
    row = r.one("SELECT * FROM sms_code WHERE phone=? AND used=0 ORDER BY id DESC", phone)
    if row is None or row["code"] != code:
        return fail("验证码错误")
    if now() - row["ctime"] > SMS_VALID_SECONDS:
        return fail("验证码已过期，请重新获取")
    r.db.execute("UPDATE sms_code SET used=1 WHERE id=?", (row["id"],))
    acct = r.one("SELECT * FROM users WHERE mobile=?", phone)
    current = r.user()
    if acct is None:
        if r.arg("is_bound") == "1" and current is not None and not current["mobile"]:
            r.db.execute("UPDATE users SET mobile=? WHERE uid=?", (phone, current["uid"]))
            acct = current
        else:
            acct = new_user(r, phone)
    if current is not None:
        r.db.execute("UPDATE device SET uid=? WHERE uid=?", (acct["uid"], current["uid"]))
    return ok({}, "登录成功", uid=str(acct["uid"]))


@route("auth/login")
def login(r):
    u = r.one("SELECT * FROM users WHERE mobile=?", r.arg("phone"))
    if u is None or not u["pwd"] or u["pwd"] != pwd_hash(r.arg("pwd")):
        return fail("手机号或密码错误")
    bind_device(r, r.raw("device"), u["uid"])
    return ok({}, "登录成功", uid=str(u["uid"]))


@route("user/info")
def user_info(r):
    u = r.user()
    info = {"nickname": orn(u["nickname"] if u else None), "mobile": orn(u["mobile"] if u else None),
            "icon": r.icon(u)}
    msg = user_counts(r, u["uid"]) if u else {"total": "0", "msg": "0", "interview": "0", "comment": "0"}
    msg["youxuan"] = str(len(push_blocks(r, u)["today"]["jobs"])) if u else "0"
    return ok({"info": info, "msg": msg})


@route("user/set-user-tags")
def set_user_tags(r):
    u = r.user()
    if u is None:
        return fail("用户不存在")
    return ok({"client_tags": client_tags(u)})


@route("user/change-user-map")
def change_user_map(r):
    u = r.user()
    if u is None:
        return fail("用户不存在")
    r.db.execute("UPDATE users SET mapx=?, mapy=? WHERE uid=?", (r.arg("mapx"), r.arg("mapy"), u["uid"]))
    return ok({}, "位置已更新")


@route("user/channel")
def user_channel(r):
    u = r.user()
    if u is None:
        return fail("用户不存在")
    return ok({})


@route("integral/signin")
def integral_signin(r):
    u = r.user()
    if u is None:
        return fail("用户不存在")
    day = day_of(now())
    if r.one("SELECT 1 FROM signin WHERE uid=? AND day=?", u["uid"], day):
        return fail("今日已签到")
    pts = num(r.setting("signin_points"))
    r.db.execute("INSERT INTO signin VALUES(?,?)", (u["uid"], day))
    r.db.execute("INSERT INTO integral(uid,delta,reason,ctime) VALUES(?,?,?,?)", (u["uid"], pts, "签到", now()))
    return ok({}, "签到成功，积分+%d" % pts)


@route("integral/my")
def integral_my(r):
    u = r.user()
    if u is None:
        return fail("用户不存在")
    return ok({"integral": str(points(r, u["uid"]))})


@route("xmember/is-permit")
def is_permit(r):
    u = r.user()
    if u is None or not u["mobile"]:
        return fail("请先登录后再进入")
    return ok({}, "欢迎进入")


@route("xmember/is-has-new-chat")
def is_has_new_chat(r):
    u = r.user()
    n = user_counts(r, u["uid"])["comment"] if u else "0"
    return ok({}, is_has_new="1" if n != "0" else "0")


@route("msg/get-all-list")
def msg_all(r):
    u = r.user()
    return ok({"msg": user_counts(r, u["uid"])["total"] if u else "0"})


@route("push/delnewpushnum")
def push_read(r):
    u = r.user()
    r.db.execute("UPDATE application SET seen=1 WHERE uid=? AND seen=0", (u["uid"] if u else 0,))
    return ok({}, code="0")


# --- HR accounts ---

def hr_login_device(r, did, hr):
    if did:
        dev = r.one("SELECT * FROM device WHERE did=?", did)
        if dev is None:
            u = r.user() or new_user(r)
            bind_device(r, did, u["uid"])
        r.db.execute("UPDATE device SET hr_id=?, hr_login=1 WHERE did=?", (hr["id"], did))
    return {"hr_uid": str(hr["id"]), "push_tag": "hr,company_%d" % hr["company_id"], "push_alias": "hr_%d" % hr["id"]}


@route("auth/hr-login")
def hr_login(r):
    hr = r.one("SELECT * FROM hr WHERE username=?", r.arg("username"))
    if hr is None or hr["pwd"] != pwd_hash(r.arg("pwd")):
        return fail("用户名或密码错误")
    return ok(hr_login_device(r, r.raw("device"), hr), "登录成功")


@route("auth/hr-reg")
def hr_reg(r):
    name, pwd = r.arg("username"), r.arg("pwd")
    if not name:
        return fail("请输入手机号或邮箱")
    if len(pwd) < 6:
        return fail("密码至少6位")
    if pwd != r.arg("repwd"):
        return fail("两次输入的密码不一致")
    if r.one("SELECT 1 FROM hr WHERE username=?", name):
        return fail("该账号已注册")
    cid = r.db.execute("INSERT INTO company(name,type,city_id,district_id,address,phone,telephone,license_status,"
                       "recommended_day_times,contents) VALUES(NULL,'1',0,0,'',?,'','0',0,'')",
                       (name if name.isdigit() else "",)).lastrowid
    cur = r.db.execute("INSERT INTO hr(username,pwd,company_id,ctime) VALUES(?,?,?,?)", (name, pwd_hash(pwd), cid, now()))
    return ok(hr_login_device(r, r.raw("device"), r.one("SELECT * FROM hr WHERE id=?", cur.lastrowid)), "注册成功")


@route("auth/hr-login-out")
def hr_logout(r):
    hr = r.hr("hrid")
    if hr is None:
        return fail("账号不存在")
    did = r.raw("device")
    r.db.execute("UPDATE device SET hr_login=0 WHERE hr_id=? AND (did=? OR ?='')", (hr["id"], did, did))
    dev = r.one("SELECT * FROM device WHERE did=?", did)
    u = r.one("SELECT * FROM users WHERE uid=?", dev["uid"]) if dev else None
    return ok({"hr_uid": str(hr["id"]), "push_alias": str(u["uid"]) if u else "",
               "push_tag": client_tags(u) if u else "null"}, "退出登录成功")


@route("auth/get-hr-info")
def hr_info(r):
    hr = r.hr("hrid")
    if hr is None:
        return fail("账号不存在")
    c = r.one("SELECT * FROM company WHERE id=?", hr["company_id"])
    cid = c["id"]
    no_reply = r.one("SELECT COUNT(*) FROM comment m WHERE company_id=? AND NOT EXISTS "
                     "(SELECT 1 FROM remark WHERE comment_id=m.id AND hr_id>0)", cid)[0]
    new_msgs = r.one("SELECT COUNT(*) FROM remark k JOIN comment m ON m.id=k.comment_id WHERE m.company_id=? "
                     "AND k.hr_id=0 AND k.id > COALESCE((SELECT MAX(id) FROM remark WHERE comment_id=m.id "
                     "AND hr_id>0), 0)", cid)[0]
    apply_new = r.one("SELECT COUNT(*) FROM application a JOIN job j ON j.id=a.job_id WHERE j.company_id=? "
                      "AND a.status=1", cid)[0]
    interviews = r.one("SELECT COUNT(*) FROM application a JOIN job j ON j.id=a.job_id WHERE j.company_id=? "
                       "AND a.interview_id>0 AND a.interview_reply=0", cid)[0]
    jobs = r.one("SELECT COUNT(*) FROM job WHERE company_id=?", cid)[0]
    logo = r.one("SELECT filename FROM picture WHERE hr_id=? ORDER BY id DESC", hr["id"])
    company = {"company_name": orn(c["name"]), "username": hr["username"],
               "type": c["type"], "logo_url": r.base + "uploads/" + logo[0] if logo else r.pic("logo-%d" % cid),
               "recommended_day_times": str(c["recommended_day_times"]), "using_job_total": str(jobs)}
    return ok({"company": company, "url": {k: r.page(k) for k in json.loads(r.setting("hr_info_url_keys"))},
               "comment_total": str(no_reply), "apply_total": str(apply_new),
               "interview_total": str(interviews), "message_total": str(new_msgs)})


# --- jobs ---

@route("job/get")
def job_get(r):
    return job_list(r)


@route("job/daizhao")
def job_daizhao(r):
    return job_list(r, daizhao=True)


@route("job/getone")
def job_getone(r):
    j = r.one(JOB_SQL + " WHERE j.id=?", num(r.arg("jid")))
    if j is None:
        return fail("职位不存在")
    u = r.user()
    return ok([job_json(r, j, u["uid"] if u else 0)], **addresses([j]))


@route("job/jobviews")
def job_views(r):
    jid = num(r.arg("jid"))
    if r.db.execute("UPDATE job SET click=click+1 WHERE id=?", (jid,)).rowcount == 0:
        return fail("职位不存在")
    return ok({})


@route("job/add-praise")
def job_praise(r):
    u, jid = r.user(), num(r.arg("jid"))
    if u is None:
        return fail("请先登录")
    if r.one("SELECT 1 FROM job WHERE id=?", jid) is None:
        return fail("职位不存在")
    if r.one("SELECT 1 FROM praise WHERE uid=? AND job_id=?", u["uid"], jid):
        return fail("您已赞过")
    r.db.execute("INSERT INTO praise VALUES(?,?,?)", (u["uid"], jid, now()))
    return ok({}, "点赞成功")


@route("job/get-Hot-Keyword")
def hot_keyword(r):
    return ok([{"keyword": w["keyword"]} for w in r.all("SELECT * FROM hot_word ORDER BY count DESC, keyword LIMIT 6")])


@route("job/search")
def job_search(r):
    kw = keyword_of(r.arg("keyword"))
    u = r.user()
    remember_city(r, u, r.arg("city_id"))
    if not kw:
        return fail("请输入关键词")
    count_hot_word(r, kw)
    cat = r.one("SELECT * FROM category WHERE name=? AND name!=? ORDER BY parentid", kw, "全部")
    if cat is not None:
        return ok({}, style="job", cate_id=str(cat["parentid"] or cat["id"]))
    groups = {}
    for j, _ in find_jobs(r, kw=kw):
        groups[j["cate"]] = groups.get(j["cate"], 0) + 1
    if not groups:
        return fail("没有合适的职位")
    data = [{"id": str(c), "name": r.one("SELECT name FROM category WHERE id=?", c)[0], "num": str(n)}
            for c, n in sorted(groups.items(), key=lambda x: -x[1])]
    return ok(data, style="list")


@route("job/gethots")
def job_hots(r):
    u, city = r.user(), num(r.arg("city_id"))
    remember_city(r, u, city)
    rows = r.all(JOB_SQL + (" WHERE j.city_id=?" if city else " WHERE ?=0") + " ORDER BY j.click DESC, j.id LIMIT ?",
                 city, PAGE_SIZE)
    return ok([job_json(r, j, u["uid"] if u else 0) for j in rows])


@route("user/youxuan")
def youxuan(r):
    u = r.user()
    if u is None:
        return fail("用户不存在")
    remember_city(r, u, r.arg("city_id"))
    return ok({"wage": u["wage"], "city": u["exp_city"], "tag": u["tag"], "birthday": u["birthday"],
               "education": u["education"], "job_cate": u["job_cate"], "sex": u["sex"]})


@route("user/yxchange")
def yxchange(r):
    u = r.user()
    if u is None:
        return fail("用户不存在")
    cate, wage, edu = r.arg("job_cate") or "0", r.arg("wage") or "0", r.arg("education") or "0"
    if cate != "0" and r.one("SELECT 1 FROM category WHERE id=?", num(cate)) is None:
        return fail("职位类别不存在")
    if any(v != "0" and num(v) not in r.items for v in (wage, edu)):
        return fail("选项不存在")
    birthday, tag = r.arg("birthday"), r.arg("tag") or "null"
    if not re.fullmatch(r"\d{4}-\d{2}", birthday):
        return fail("请选择出生年月")
    if tag != "null" and any(num(t) not in r.items for t in tag.split("|")):
        return fail("选项不存在")
    city = r.arg("city_id") if r.one("SELECT 1 FROM region WHERE id=?", num(r.arg("city_id"))) else u["exp_city"]
    r.db.execute("UPDATE users SET exp_city=?, job_cate=?, wage=?, education=?, sex=?, birthday=?, tag=? WHERE uid=?",
                 (city, cate, wage, edu, r.arg("sex") or "0", birthday, tag, u["uid"]))
    return ok({}, "保存成功")


def push_blocks(r, u):
    """Jobs that fit the user's expectations, split into today, yesterday and before."""
    city = num(u["exp_city"]) or u["city_id"]
    cate = num(u["job_cate"])
    rows = r.all(JOB_SQL + " ORDER BY j.addtime DESC, j.id DESC")
    if not city and rows:
        city = rows[0]["city_id"]
    rows = [j for j in rows if j["city_id"] == city and (not cate or j["cate"] == cate)]
    midnight = int(time.mktime(time.localtime()[:3] + (0, 0, 0, 0, 0, -1)))
    bounds = {"today": (midnight, 1 << 62), "yesterday": (midnight - 86400, midnight), "before": (0, midnight - 86400)}
    out = {}
    for name, (lo, hi) in bounds.items():
        jobs = [j for j in rows if lo <= j["addtime"] < hi][:PAGE_SIZE]
        label = {"today": day_of(midnight), "yesterday": day_of(midnight - 86400), "before": "更早"}[name]
        out[name] = {"city_id": str(city), "time": label, "jobs": jobs}
    return out


@route("job/push")
def job_push(r):
    u = r.user()
    if u is None:
        return fail("用户不存在")
    blocks = push_blocks(r, u)
    for b in blocks.values():
        b["jobs"] = [job_json(r, j, u["uid"]) for j in b["jobs"]]
    return ok(blocks)


# --- applications ---

def application_of(r, u):
    aid = num(r.arg("apply_id"))
    if aid:
        return r.one("SELECT * FROM application WHERE id=? AND uid=?", aid, u["uid"])
    return r.one("SELECT * FROM application WHERE job_id=? AND uid=?", num(r.arg("job_id")), u["uid"])


@route("user/send-resume")
def send_resume(r):
    u, jid = r.user(), num(r.arg("jid"))
    if u is None:
        return fail("请先登录")
    if r.one("SELECT 1 FROM job WHERE id=?", jid) is None:
        return fail("职位不存在")
    if r.one("SELECT 1 FROM application WHERE uid=? AND job_id=?", u["uid"], jid):
        return fail("您已投递过该职位")
    r.db.execute("INSERT INTO application(uid,job_id,apply_time) VALUES(?,?,?)", (u["uid"], jid, now()))
    return ok({}, "投递成功")


@route("company/get-member-apply-job-list")
def apply_list(r):
    u = r.user()
    uid = u["uid"] if u else 0
    page = max(1, num(r.arg("page"), 1))
    total = r.one("SELECT COUNT(*) FROM application WHERE uid=?", uid)[0]
    rows = r.all("SELECT a.*, j.name AS job_name, j.salary_min, j.salary_max, j.city_id, j.refreshtime, j.is_good, "
                 "j.cate, j.tags, c.name AS company_name, c.phone AS c_phone, c.telephone AS c_telephone FROM application a "
                 "JOIN job j ON j.id=a.job_id JOIN company c ON c.id=j.company_id WHERE a.uid=? "
                 "ORDER BY a.apply_time DESC, a.id DESC LIMIT ? OFFSET ?", uid, PAGE_SIZE, (page - 1) * PAGE_SIZE)
    again_after = num(r.setting("apply_again_after_days")) * 86400
    out = []
    for a in rows:
        out.append({"apply_id": str(a["id"]), "job_id": str(a["job_id"]), "job_name": a["job_name"],
                    "company_name": a["company_name"], "c_telephone": a["c_telephone"], "c_phone": a["c_phone"],
                    "telephone_show": "1" if a["c_telephone"] else "0", "phone_show": "1" if a["c_phone"] else "0",
                    "status": str(a["status"]), "apply_time": str(a["apply_time"]),
                    "urged_time": r.setting("urge_after_seconds"), "is_good": a["is_good"],
                    "salary_cn": "面议" if not a["salary_min"] else "%d-%d" % (a["salary_min"], a["salary_max"]),
                    "current_city": str(a["city_id"]), "refreshtime": str(a["refreshtime"]),
                    "is_urged": str(a["is_urged"]),
                    "again_apply": "1" if now() - a["apply_time"] > again_after else "0",
                    "category": str(a["cate"]),
                    "interview_id": str(a["interview_id"]) if not a["interview_reply"] else "0",
                    "tag_cn": ",".join(r.item_name(t) for t in a["tags"].split("|") if t)})
    r.db.execute("UPDATE application SET seen=1 WHERE uid=?", (uid,))
    return ok({"total": str(total), "data": out})


@route("job/send-issued-to-hr")
def urge(r):
    u = r.user()
    a = application_of(r, u) if u else None
    if a is None:
        return fail("投递记录不存在")
    if a["is_urged"]:
        return fail("您已经催过了")
    wait = num(r.setting("urge_after_seconds")) - (now() - a["apply_time"])
    if wait > 0:
        return fail("投递%d小时后才能催促" % (num(r.setting("urge_after_seconds")) // 3600))
    r.db.execute("UPDATE application SET is_urged=1 WHERE id=?", (a["id"],))
    return ok({}, "已提醒HR尽快处理")


@route("job/apply-job-again")
def apply_again(r):
    u = r.user()
    a = application_of(r, u) if u else None
    if a is None:
        return fail("投递记录不存在")
    if now() - a["apply_time"] <= num(r.setting("apply_again_after_days")) * 86400:
        return fail("投递%s天后才能再投一次" % r.setting("apply_again_after_days"))
    r.db.execute("UPDATE application SET apply_time=?, status=1, is_urged=0, again=again+1 WHERE id=?",
                 (now(), a["id"]))
    return ok({}, "再次投递成功")


def interview_reply(r, reply, info):
    u = r.user()
    a = r.one("SELECT * FROM application WHERE interview_id=? AND uid=?", num(r.arg("interview_id")),
              u["uid"] if u else 0) if r.arg("interview_id") else None
    if a is None:
        return fail("面试邀请不存在")
    if a["interview_reply"]:
        return fail("您已回复过该面试邀请")
    r.db.execute("UPDATE application SET interview_reply=? WHERE id=?", (reply, a["id"]))
    return ok({}, info)


@route("msg/agree-interview")
def agree_interview(r):
    return interview_reply(r, 1, "已接受面试邀请")


@route("msg/refuse-interview")
def refuse_interview(r):
    return interview_reply(r, 2, "已拒绝面试邀请")


# --- companies, consultations, impressions ---

@route("company/get-Info")
def company_info(r):
    c = r.one("SELECT * FROM company WHERE id=?", num(r.arg("cid")))
    if c is None:
        return fail("公司不存在")
    city, district = r.region_name(c["city_id"]), r.region_name(c["district_id"])
    return ok({"company_name": orn(c["name"]), "contents": orn(c["contents"]),
               "nature_cn": orn(r.item_name(c["nature"])), "address": orn(c["address"]),
               "scale_cn": orn(r.item_name(c["scale"])), "trade_cn": orn(c["trade"]),
               "district_cn": "%s/%s" % (city, district) if city else "null", "phone": c["phone"] or c["telephone"]})


def comment_json(r, c):
    asker = r.one("SELECT * FROM users WHERE uid=?", c["uid"])
    job = r.one("SELECT name FROM job WHERE id=?", c["job_id"])
    company = r.one("SELECT name FROM company WHERE id=?", c["company_id"])
    remarks, replies = comment_counts(r, c["id"])
    return {"id": str(c["id"]), "uid": str(c["uid"]), "content": c["content"],
            "ctime": time.strftime("%Y-%m-%d %H:%M", time.localtime(c["ctime"])),
            "job_id": str(c["job_id"] or ""), "job_name": job[0] if job else orn(company[0] if company else None),
            "company_id": str(c["company_id"]), "company_name": orn(company[0] if company else None),
            "reply_num": replies, "remark_num": remarks, "nickname": nickname(asker), "icon": r.icon(asker),
            "is_new": "1" if c["seen"] else "0", "job_status": "1" if job else "0"}


@route("company/member-comment-list")
def member_comments(r):
    u = r.user()
    uid, off = u["uid"] if u else 0, (max(1, num(r.arg("page"), 1)) - 1) * PAGE_SIZE
    rows = r.all("SELECT * FROM comment WHERE uid=? ORDER BY id DESC LIMIT ? OFFSET ?", uid, PAGE_SIZE, off)
    return ok([comment_json(r, c) for c in rows], total=str(r.one("SELECT COUNT(*) FROM comment WHERE uid=?", uid)[0]))


@route("company/get-comment-list")
def job_comments(r):
    jid, cid = num(r.arg("job_id")), num(r.arg("company_id"))
    key, val = ("job_id", jid) if jid else ("company_id", cid)
    off = (max(1, num(r.arg("page"), 1)) - 1) * PAGE_SIZE
    rows = r.all("SELECT * FROM comment WHERE %s=? ORDER BY id DESC LIMIT ? OFFSET ?" % key, val, PAGE_SIZE, off)
    return ok([comment_json(r, c) for c in rows], total=str(r.one("SELECT COUNT(*) FROM comment WHERE %s=?" % key, val)[0]))


@route("company/add-comment")
def add_comment(r):
    u, content = r.user(), r.arg("content")
    if u is None:
        return fail("请先登录")
    if not content:
        return fail("请输入咨询内容")
    job = r.one("SELECT * FROM job WHERE id=?", num(r.arg("job_id")))
    cid = job["company_id"] if job else num(r.arg("company_id"))
    if r.one("SELECT 1 FROM company WHERE id=?", cid) is None:
        return fail("公司不存在")
    r.db.execute("INSERT INTO comment(uid,company_id,job_id,content,ctime) VALUES(?,?,?,?,?)",
                 (u["uid"], cid, job["id"] if job else 0, content, now()))
    return ok({}, "提问成功，请等待回复")


@route("company/del-comment")
def del_comment(r):
    u = r.user()
    c = r.one("SELECT * FROM comment WHERE id=?", num(r.arg("id")))
    if c is None:
        return fail("咨询不存在")
    if u is None or c["uid"] != u["uid"]:
        return fail("只能删除自己的咨询")
    r.db.execute("DELETE FROM remark WHERE comment_id=?", (c["id"],))
    r.db.execute("DELETE FROM comment WHERE id=?", (c["id"],))
    return ok({}, "删除成功")


@route("company/get-comment-remark")
def get_remarks(r):
    c = r.one("SELECT * FROM comment WHERE id=?", num(r.arg("comment_id")))
    if c is None:
        return fail("咨询不存在")
    u = r.user()
    if u is not None and u["uid"] == c["uid"]:
        r.db.execute("UPDATE comment SET seen=1 WHERE id=?", (c["id"],))
    out = []
    for k in r.all("SELECT * FROM remark WHERE comment_id=? ORDER BY id", c["id"]):
        who = None if k["hr_id"] else r.one("SELECT * FROM users WHERE uid=?", k["uid"])
        company = r.one("SELECT name FROM company WHERE id=?", c["company_id"])
        out.append({"content": k["content"], "ctime": time.strftime("%Y-%m-%d %H:%M", time.localtime(k["ctime"])),
                    "nickname": orn(company[0]) if k["hr_id"] else nickname(who)})
    data = comment_json(r, c)
    data["remark"] = out
    return ok(data)


@route("company/add-comment-remark")
def add_remark(r):
    c = r.one("SELECT * FROM comment WHERE id=?", num(r.arg("comment_id")))
    content = r.arg("content")
    if c is None:
        return fail("咨询不存在")
    if not content:
        return fail("请输入内容")
    hr, u = r.hr("hr_uid"), r.user()
    if hr is not None and hr["company_id"] == c["company_id"]:
        r.db.execute("INSERT INTO remark(comment_id,uid,hr_id,content,ctime) VALUES(?,0,?,?,?)",
                     (c["id"], hr["id"], content, now()))
    elif u is not None:
        r.db.execute("INSERT INTO remark(comment_id,uid,hr_id,content,ctime) VALUES(?,?,0,?,?)",
                     (c["id"], u["uid"], content, now()))
    else:
        return fail("请先登录")
    if u is None or u["uid"] != c["uid"]:
        r.db.execute("UPDATE comment SET seen=0 WHERE id=?", (c["id"],))
    return ok({}, "回复成功")


@route("company/get-company-presence")
def presence(r):
    cid = num(r.arg("company_id"))
    if r.one("SELECT 1 FROM company WHERE id=?", cid) is None:
        return fail("公司不存在")
    return ok({"impress_list": impressions(r, cid)})


@route("company/add-impression")
def add_impression(r):
    u, cid, msg = r.user(), num(r.arg("company_id")), r.arg("message")
    if u is None:
        return fail("请先登录")
    if r.one("SELECT 1 FROM company WHERE id=?", cid) is None:
        return fail("公司不存在")
    if not msg:
        return fail("请输入印象")
    if r.one("SELECT 1 FROM impression WHERE company_id=? AND message=?", cid, msg):
        return fail("已有相同的印象，给它点个赞吧")
    r.db.execute("INSERT INTO impression(company_id,uid,message,ctime) VALUES(?,?,?,?)", (cid, u["uid"], msg, now()))
    return ok({}, "添加成功")


@route("company/add-praise")
def impression_praise(r):
    u = r.user()
    imp = r.one("SELECT * FROM impression WHERE id=?", num(r.arg("impression_id")))
    if u is None:
        return fail("请先登录")
    if imp is None:
        return fail("印象不存在")
    if r.one("SELECT 1 FROM impression_praise WHERE uid=? AND impression_id=?", u["uid"], imp["id"]):
        return fail("您已赞过")
    r.db.execute("INSERT INTO impression_praise VALUES(?,?)", (u["uid"], imp["id"]))
    r.db.execute("UPDATE impression SET praise=praise+1 WHERE id=?", (imp["id"],))
    return ok({}, "点赞成功")


@route("company/upload-licence")
def upload_picture(r):
    hr = r.hr("uid")
    if hr is None:
        return {"code": 1, "msg": "请先登录企业账号", "data": ""}
    photo = r.files.get("photo")
    if not photo or not photo[1]:
        return {"code": 2, "msg": "没有收到图片", "data": ""}
    ext = os.path.splitext(photo[0] or "")[1].lower()
    ext = ext if ext in (".jpg", ".jpeg", ".png", ".gif", ".webp") else ".jpg"
    cur = r.db.execute("INSERT INTO picture(hr_id,company_id,filename,ctime) VALUES(?,?,'',?)",
                       (hr["id"], hr["company_id"], now()))
    name = "%d%s" % (cur.lastrowid, ext)
    with open(os.path.join(r.data_dir, "uploads", name), "wb") as f:
        f.write(photo[1])
    r.db.execute("UPDATE picture SET filename=? WHERE id=?", (name, cur.lastrowid))
    return {"code": 0, "msg": "上传成功", "data": r.base + "uploads/" + name}


# ---------------------------------------------------------------------------------------------
# HTTP

def parse_multipart(body, ctype):
    msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
        b"Content-Type: " + ctype.encode("latin-1") + b"\r\n\r\n" + body)
    fields, files = {}, {}
    for part in msg.iter_parts():
        name = part.get_param("name", header="content-disposition")
        if not name:
            continue
        payload = part.get_payload(decode=True) or b""
        if part.get_filename() is not None:
            files[name] = (part.get_filename(), payload)
        else:
            fields[name] = payload.decode("utf-8", "replace")
    return fields, files


class Handler(BaseHTTPRequestHandler):
    server_version = "JobStubServer/1.0"

    def parse_request(self):
        # Bytes above 0x7f sent unencoded (raw UTF-8) are percent-encoded first: the base class
        # splits the request line on Unicode whitespace, which some of those bytes decode to.
        self.raw_requestline = re.sub(rb"[\x80-\xff]", lambda m: b"%%%02X" % m.group()[0], self.raw_requestline)
        return super().parse_request()

    def do_GET(self):
        self.handle_any()

    def do_POST(self):
        self.handle_any()

    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_json(self, status, obj):
        self.send(status, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def handle_any(self):
        path, _, query = self.path.partition("?")
        path = "/".join(seg for seg in path.split("/") if seg)
        params = dict(parse_qsl(query, keep_blank_values=True))
        files = {}
        length = num(self.headers.get("Content-Length"))
        body = self.rfile.read(length) if length > 0 else b""
        ctype = self.headers.get("Content-Type", "")
        if body and ctype.lower().startswith("multipart/"):
            fields, files = parse_multipart(body, ctype)
            params.update(fields)
        elif body:
            params.update(parse_qsl(body.decode("utf-8", "replace"), keep_blank_values=True))
        base = "http://%s/" % (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_address[1])
        try:
            if self.serve_file(path, params):
                return
            segs = path.split("/")
            fn = next((ROUTES[p] for p in ("/".join(segs[i:]) for i in range(len(segs))) if p in ROUTES), None)
            if fn is None:
                self.send_json(404, {"success": "false", "info": "unknown path"})
                return
            with self.server.lock:
                r = Req(self.server.db, params, files, base, self.server.data_dir)
                try:
                    out = fn(r)
                    self.server.db.commit()
                except Exception:
                    self.server.db.rollback()
                    raise
            self.send_json(200, out)
        except Exception as e:
            traceback.print_exc()
            self.send_json(500, {"success": "false", "info": "server error: %s" % e})

    def serve_file(self, path, params):
        kind, _, name = path.partition("/")
        if kind == "pic" and name.endswith(".png"):
            self.send(200, png(name[:-4]), "image/png")
        elif kind == "uploads" and name and "/" not in name and not name.startswith("."):
            full = os.path.join(self.server.data_dir, "uploads", name)
            if not os.path.isfile(full):
                self.send_json(404, {"success": "false", "info": "no such picture"})
                return True
            with open(full, "rb") as f:
                data = f.read()
            ext = os.path.splitext(name)[1]
            self.send(200, data, {".png": "image/png", ".gif": "image/gif", ".webp": "image/webp"}.get(ext, "image/jpeg"))
        elif kind == "page" and name:
            with self.server.lock:
                row = self.server.db.execute("SELECT title FROM page WHERE key=?", (name,)).fetchone()
            if row is None:
                self.send_json(404, {"success": "false", "info": "unknown page"})
                return True
            html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>%s</title></head>"
                    "<body><h1>%s</h1><p>uid=%s</p></body></html>" % (row[0], row[0], params.get("uid", "")))
            self.send(200, html.encode("utf-8"), "text/html; charset=utf-8")
        elif kind == "download" and name.endswith(".apk"):
            self.send(200, b"PK\x05\x06" + b"\x00" * 18, "application/vnd.android.package-archive")
        else:
            return False
        return True


def main():
    ap = argparse.ArgumentParser(description="Small working replacement of the app's server.")
    ap.add_argument("--port", type=int, required=True)
    ap.add_argument("--data", help="folder for server.db and uploads (default: a new temporary folder)")
    args = ap.parse_args()
    data_dir = os.path.abspath(args.data) if args.data else tempfile.mkdtemp(prefix="job-server-")
    os.makedirs(os.path.join(data_dir, "uploads"), exist_ok=True)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    server.db, server.lock, server.data_dir = open_db(data_dir), threading.Lock(), data_dir
    print("listening on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
