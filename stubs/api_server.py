# Stand-in for the app's API server, written for this project (Python 3 standard library only).
# Start: python3 stubs/api_server.py PORT [DATAFILE]   (data file default: api_data.json beside this script)
# POST (any path) a form body with r=<route> and the route's fields -> {"status":0,"msg":"","data":...};
# GET /img/<name>.png -> a small solid-colour PNG. Answers are computed from the request and the data file.
import copy
import datetime
import hashlib
import json
import os
import re
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit


class ApiError(Exception):
    pass


GOODS_FIELDS = ("id", "title", "pic", "price", "original_price", "sales")
USER_FIELDS = ("uid", "phone", "nickname", "avatar", "points", "month_estimate", "today_estimate", "sign_days")
LOCK = threading.Lock()


def today():
    return datetime.date.today().isoformat()


class Store:
    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            self.d = json.load(f)
        self.goods = {g["id"]: g for g in self.d["goods"]}
        self.users = {}
        self.devices = set()
        self.next_uid = 10001
        self.next_msg = 1
        for u in self.d["users"]:
            u = copy.deepcopy(u)
            u.setdefault("last_sign", "")
            for m in u["messages"]:
                m["time"] = today() + " " + m["time"]
                self.next_msg = max(self.next_msg, int(m["id"]) + 1)
            self.users[u["uid"]] = u
            self.next_uid = max(self.next_uid, int(u["uid"]) + 1)

    # ---- helpers ----
    def goods_out(self, g, price=None):
        o = {k: g[k] for k in GOODS_FIELDS}
        if price is not None:
            o["price"] = price
        o["valid"] = g.get("valid", 1)
        return o

    def user_out(self, u):
        o = {k: u[k] for k in USER_FIELDS}
        o["signed_today"] = 1 if u["last_sign"] == today() else 0
        o["unread"] = sum(1 for m in u["messages"] if not m["read"])
        return o

    def user(self, f):
        u = self.users.get(f.get("uid", ""))
        if u is None:
            raise ApiError("请先登录")
        return u

    @staticmethod
    def need(f, name):
        v = f.get(name, "").strip()
        if not v:
            raise ApiError("缺少参数 " + name)
        return v

    @staticmethod
    def int_field(f, name, default):
        v = f.get(name, "")
        if v == "":
            return default
        if not v.isdigit() or int(v) < 1:
            raise ApiError("参数错误 " + name)
        return int(v)

    # ---- routes ----
    def r_list_cates(self, f):
        return self.d["cates"]

    def r_search_hot(self, f):
        return self.d["hot"]

    def r_goods_list(self, f):
        page = self.int_field(f, "page", 1)
        size = self.int_field(f, "page_size", 20)
        rows = [g for g in self.d["goods"] if g.get("valid", 1) == 1]
        if f.get("cid"):
            rows = [g for g in rows if g["cid"] == f["cid"]]
        if f.get("nine_cid"):
            rows = [g for g in rows if g["price"] <= 9.9 and g.get("nine_cid") == f["nine_cid"]]
        if f.get("tag"):
            rows = [g for g in rows if g["price"] <= 9.9 and f["tag"] in g.get("tags", [])]
        if f.get("brand_id"):
            ids = set(x.strip() for x in f["brand_id"].split(",") if x.strip())
            rows = [g for g in rows if g.get("brand_id") in ids]
        if f.get("ddq_round"):
            rows = [g for g in rows if g.get("ddq_round") == f["ddq_round"]]
        half = f.get("halffare_round")
        if half:
            rows = [g for g in rows if g.get("halffare_round") == half]
        start = (page - 1) * size
        out = [self.goods_out(g, round(g["original_price"] / 2, 2) if half else None) for g in rows[start:start + size]]
        return {"total": len(rows), "list": out}

    def rounds(self, key, f):
        now = f.get("now") or datetime.datetime.now().strftime("%H:%M")
        if not re.fullmatch(r"([01]\d|2[0-3]):[0-5]\d", now):
            raise ApiError("参数错误 now")
        out = []
        for r in sorted(self.d[key], key=lambda r: r["time"]):
            started = r["time"] <= now
            out.append({"id": r["id"], "round_show": r["time"], "time": r["time"], "title": r["title"],
                        "subtitle": r["subtitle"], "status": 1 if started else 2,
                        "status_text": "已开抢" if started else "即将开始", "is_current": 0})
        done = [r for r in out if r["status"] == 1]
        if done:
            done[-1]["is_current"] = 1
            done[-1]["status_text"] = "抢购中"
        elif out:
            out[0]["is_current"] = 1
        return out

    def r_ddq_rounds(self, f):
        return self.rounds("ddq_rounds", f)

    def r_halffare_rounds(self, f):
        return self.rounds("halffare_rounds", f)

    def r_brand_cates(self, f):
        return self.d["brand_cates"]

    def r_brand_list(self, f):
        cid = self.need(f, "cate_id")
        if not any(c["id"] == cid for c in self.d["brand_cates"]):
            raise ApiError("品牌分类不存在")
        return [{"id": b["id"], "name": b["name"], "image": b["image"]} for b in self.d["brands"] if b["cate_id"] == cid]

    def r_nine_index(self, f):
        return self.d["nine"]

    def r_user_login(self, f):
        phone = f.get("phone", "").strip()
        if not re.fullmatch(r"1\d{10}", phone):
            raise ApiError("请输入正确的手机号")
        for u in self.users.values():
            if u["phone"] == phone:
                return self.user_out(u)
        uid = str(self.next_uid)
        self.next_uid += 1
        msg = {"id": str(self.next_msg), "title": "欢迎加入", "content": "欢迎使用，签到可领积分，每天都有好货推荐",
               "time": datetime.datetime.now().strftime("%Y-%m-%d %H:%M"), "read": 0}
        self.next_msg += 1
        u = {"uid": uid, "phone": phone, "nickname": "用户" + phone[-4:], "avatar": "img/avatar_%s.png" % uid,
             "points": 0, "month_estimate": 0.0, "today_estimate": 0.0, "sign_days": 0, "last_sign": "",
             "collects": [], "messages": [msg]}
        self.users[uid] = u
        return self.user_out(u)

    def r_user_info(self, f):
        return self.user_out(self.user(f))

    def r_user_sign(self, f):
        u = self.user(f)
        if u["last_sign"] == today():
            raise ApiError("今日已签到")
        u["last_sign"] = today()
        u["points"] += 10
        u["sign_days"] += 1
        return self.user_out(u)

    def r_msg_today(self, f):
        u = self.user(f)
        out = [dict(m) for m in u["messages"]]
        for m in u["messages"]:
            m["read"] = 1
        return out

    def r_collect_list(self, f):
        u = self.user(f)
        rows = [self.goods_out(self.goods[i]) for i in u["collects"] if i in self.goods]
        return {"total": len(rows), "list": rows}

    def r_collect_delete(self, f):
        u = self.user(f)
        ids = [x.strip() for x in self.need(f, "ids").split(",") if x.strip()]
        if not ids:
            raise ApiError("缺少参数 ids")
        gone = [i for i in u["collects"] if i in ids]
        u["collects"] = [i for i in u["collects"] if i not in ids]
        return gone

    def r_personal_modules(self, f):
        return self.d["personal"]

    def r_app_activate(self, f):
        dev = self.need(f, "device_id")
        if dev in self.devices:
            return []
        self.devices.add(dev)
        return [dev]

    def r_goods_blocked(self, f):
        return list(self.d["blocked"])

    def answer(self, f):
        route = f.get("r", "")
        fn = getattr(self, "r_" + route.replace("/", "_"), None) if re.fullmatch(r"[a-z]+/[a-z]+", route) else None
        if fn is None:
            return {"status": 1, "msg": "未知接口: " + route, "data": None}
        try:
            with LOCK:
                data = copy.deepcopy(fn(f))
        except ApiError as e:
            return {"status": 1, "msg": str(e), "data": None}
        return {"status": 0, "msg": "", "data": data}


def absolute(o, base):
    if isinstance(o, dict):
        return {k: absolute(v, base) for k, v in o.items()}
    if isinstance(o, list):
        return [absolute(v, base) for v in o]
    if isinstance(o, str) and o.startswith("img/"):
        return base + o
    return o


def png(name, size=60):
    r, g, b = hashlib.md5(name.encode("utf-8")).digest()[:3]
    row = b"\x00" + bytes((r, g, b)) * size

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    store = None

    def send(self, code, ctype, body):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        m = re.fullmatch(r"/img/([\w.-]+)\.png", urlsplit(self.path).path)
        if m:
            self.send(200, "image/png", png(m.group(1)))
        else:
            self.send(404, "text/plain", b"not found")

    def do_POST(self):
        n = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(n).decode("utf-8", "replace")
        f = {k: v[0] for k, v in parse_qs(urlsplit(self.path).query).items()}
        f.update({k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()})
        host = self.headers.get("Host") or "%s:%d" % self.server.server_address[:2]
        out = absolute(self.store.answer(f), "http://%s/" % host)
        self.send(200, "application/json; charset=utf-8", json.dumps(out, ensure_ascii=False).encode("utf-8"))

    def log_message(self, fmt, *args):
        pass


def main():
    port = int(sys.argv[1])
    path = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "api_data.json")
    Handler.store = Store(path)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("api_server listening on 127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
