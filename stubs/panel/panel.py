#!/usr/bin/env python3
# Stand-in for the launcher's PHP panel. The real panel commands devices, is the licence server
# and the billing service; it is not rebuilt here. This plain server answers every path of
# ApiService.kt (home, store, licence status, Pix payment create/status, device register, ping,
# commands GET/POST, QR register/status) with the models' JSON field names, computed from the
# data file and the request. The licence is never active, payments stay pending forever, activation
# codes and free-trial requests are always refused (a 200 reply with success false and the reason,
# the form the app reads), and QR activations are never approved. Each queued command is served to
# a device, in queue order, until that device reports it completed or failed.
# Devices, payments, QR requests and command reports live in memory only.
# Start:  python3 stubs/panel/panel.py [--port 8765] [--data stubs/panel/panel-data.json]
# Standard library only. Stop with Ctrl-C or SIGTERM.
import argparse
import json
import os
import secrets
import signal
import sys
import threading
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

URL_KEYS = {"icon_url", "apk_url", "logo_url", "background_url", "image_url", "launcher_apk_url"}
LOCK = threading.Lock()
STATE = {"devices": {}, "payments": {}, "qr": {}, "reports": [], "reported": {}, "next_device": 1,
         "next_payment": 1, "next_qr": 1}
DATA = {}
PORT = 8765


def log(line):
    print(line, flush=True)


def now():
    return datetime.now(timezone.utc)


def iso(t):
    return t.isoformat(timespec="seconds")


def never_active_license():
    return {"status": "nao_ativado", "active": False, "manual_blocked": False, "expired": False,
            "block_reason": None, "source": "server", "plan_id": None, "plan_name": None,
            "valid_until": None, "remaining_seconds": 0, "reseller_id": None, "client_code": None,
            "client_name": None, "device_limit": None, "devices_in_use": None}


def plans():
    return DATA.get("plans", [])


def absolute(obj, host):
    """Copy of obj where relative URLs under URL_KEYS point at http://<Host>/."""
    if isinstance(obj, list):
        return [absolute(x, host) for x in obj]
    if not isinstance(obj, dict):
        return obj
    out = {}
    for k, v in obj.items():
        if k in URL_KEYS and isinstance(v, str) and v and "://" not in v:
            v = "http://%s/%s" % (host, v.lstrip("/"))
        out[k] = absolute(v, host)
    return out


def device_json(d):
    keys = ("id", "device_uuid", "device_name", "mac_address", "model", "android_version",
            "app_version", "ip_address", "status", "last_online", "last_ping")
    return {k: d.get(k) for k in keys}


def update_device(d, body):
    for k in ("device_name", "mac_address", "model", "android_version", "app_version", "ip_address"):
        if body.get(k) is not None:
            d[k] = body[k]


def find_device(token=None, uuid=None, device_id=None):
    for d in STATE["devices"].values():
        if token and d["device_token"] == token:
            return d
    for d in STATE["devices"].values():
        if (uuid and d["device_uuid"] == uuid) or (device_id and str(d["id"]) == str(device_id)):
            return d
    return None


class Handler(BaseHTTPRequestHandler):
    server_version = "PanelStandIn/1.0"

    def log_message(self, fmt, *args):
        log("%s %s" % (self.address_string(), fmt % args))

    def reply(self, status, body):
        raw = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def fail(self, code, error, **extra):
        self.reply(code, dict({"success": False, "error": error}, **extra))

    def body(self):
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length) if length > 0 else b""
        if not raw.strip():
            return {}
        data = json.loads(raw.decode("utf-8"))  # ValueError -> 400 in dispatch
        if not isinstance(data, dict):
            raise ValueError("body is not a JSON object")
        return data

    def dispatch(self, method):
        url = urlparse(self.path)
        route = ROUTES.get((method, url.path.lstrip("/")))
        if route is None:
            return self.fail(404, "Rota não encontrada.")
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        try:
            body = self.body() if method == "POST" else {}
        except (ValueError, UnicodeDecodeError):
            return self.fail(400, "JSON inválido no corpo da requisição.")
        try:
            with LOCK:
                route(self, q, body)
        except Exception as e:  # a bug in the stand-in still answers JSON
            log("error %s %s: %r" % (method, url.path, e))
            self.fail(500, "Erro interno do painel.")

    do_GET = do_POST = do_PUT = do_DELETE = do_PATCH = lambda self: self.dispatch(self.command)

    def host(self):
        return self.headers.get("Host") or "127.0.0.1:%d" % PORT


def home(h, q, body):
    d = find_device(uuid=q.get("device_uuid"), device_id=q.get("device_id"))
    if d:
        d["last_online"] = iso(now())
    keys = ("branding", "banner", "buttons", "apps", "channels", "update", "announcements",
            "internal_banner")
    h.reply(200, dict({"success": True}, **absolute({k: DATA.get(k) for k in keys}, h.host())))


def store(h, q, body):
    apps = sorted(DATA.get("store", []), key=lambda a: a.get("order_position", 0))
    h.reply(200, {"success": True, "apps": absolute(apps, h.host())})


def license_status(h, q, body):
    if not q.get("mac_address"):
        return h.fail(400, "Parâmetro mac_address é obrigatório.")
    h.reply(200, {"success": True, "status": "nao_ativado", "license": never_active_license(),
                  "plans": plans()})


def create_payment(h, q, body):
    mac, plan_id = body.get("mac_address"), body.get("plan_id")
    if not mac:
        return h.fail(400, "Campo mac_address é obrigatório.")
    plan = next((p for p in plans() if str(p.get("id")) == str(plan_id) and p.get("active", True)), None)
    if plan is None:
        return h.fail(404, "Plano não encontrado ou indisponível.")
    n = STATE["next_payment"]
    STATE["next_payment"] += 1
    pid = "standin-%d-%s" % (n, secrets.token_hex(4))
    qr = "PIX-STAND-IN|pagamento=%s|plano=%s|dias=%s|valor=%.2f|mac=%s|nao-pague-este-codigo" % (
        pid, plan.get("name"), plan.get("days"), float(plan.get("price", 0)), mac)
    payment = {"id": n, "plan_id": plan.get("id"), "payment_id": pid, "status": "pending",
               "amount": plan.get("price", 0), "qr_code": qr.encode("ascii", "replace").decode(),
               "qr_code_base64": None, "ticket_url": None,
               "expires_at": iso(now() + timedelta(minutes=30))}
    STATE["payments"][pid] = dict(payment, mac_address=mac)
    log("payment created id=%d payment_id=%s plan=%s mac=%s" % (n, pid, plan.get("id"), mac))
    h.reply(200, {"success": True, "status": "pending", "payment": payment})


def payment_status(h, q, body):
    p = STATE["payments"].get(q.get("payment_id") or "")
    if p is None or (q.get("mac_address") and q["mac_address"] != p["mac_address"]):
        return h.fail(404, "Pagamento não encontrado.")
    h.reply(200, {"success": True, "status": "pending", "payment_status": "pending",
                  "license": never_active_license()})


def register(h, q, body):
    code = (body.get("client_code") or "").strip()
    if code:
        trial = code.upper() == "TRIALREQ"
        return h.fail(200, "O teste grátis não está disponível para este aparelho." if trial
                      else "Código de ativação inválido ou já utilizado.",
                      status="teste_indisponivel" if trial else "codigo_invalido", blocked=False)
    uuid = body.get("device_uuid")
    if not uuid:
        return h.fail(400, "Campo device_uuid é obrigatório.")
    d = STATE["devices"].get(uuid)
    if d is None:
        d = {"id": STATE["next_device"], "device_uuid": uuid, "device_token": secrets.token_hex(16),
             "status": "active"}
        STATE["next_device"] += 1
        STATE["devices"][uuid] = d
    update_device(d, body)
    d["last_online"] = d["last_ping"] = iso(now())
    log("device registered id=%s uuid=%s mac=%s" % (d["id"], uuid, d.get("mac_address")))
    h.reply(200, {"success": True, "status": "registered", "device": device_json(d),
                  "device_token": d["device_token"], "blocked": False,
                  "access": {"allowed": True, "status": "ativo"}, "client": None,
                  "license": never_active_license(), "plans": plans(),
                  "admin_exit_pin": DATA.get("admin_exit_pin")})


def ping(h, q, body):
    d = find_device(h.headers.get("X-Device-Token") or body.get("device_token"),
                    body.get("device_uuid"), body.get("device_id"))
    if d is None:
        return h.fail(404, "Dispositivo não encontrado. Registre o aparelho novamente.")
    update_device(d, body)
    d["last_ping"] = d["last_online"] = iso(now())
    log("ping id=%s uuid=%s status=%s" % (d["id"], d["device_uuid"], body.get("status")))
    h.reply(200, {"success": True, "status": "online", "device": device_json(d),
                  "device_token": d["device_token"], "blocked": False,
                  "access": {"allowed": True, "status": "ativo"},
                  "license": never_active_license(), "plans": plans()})


def commands_get(h, q, body):
    d = find_device(h.headers.get("X-Device-Token"), q.get("device_uuid"), q.get("device_id"))
    if d is None:
        return h.fail(404, "Dispositivo não encontrado.")
    reported = STATE["reported"].get(d["device_uuid"], set())
    out = []
    for c in DATA.get("commands", []):
        if str(c.get("id")) not in reported:
            out.append({"id": c.get("id"), "command": c.get("command"), "apk": c.get("apk"),
                        "launcher_apk_url": c.get("launcher_apk_url"),
                        "target_package": c.get("target_package")})
    log("commands polled uuid=%s served=%s" % (d["device_uuid"], [c["id"] for c in out]))
    h.reply(200, {"success": True, "status": "online", "blocked": False,
                  "access": {"allowed": True, "status": "ativo"}, "device": device_json(d),
                  "commands": absolute(out, h.host()), "license": never_active_license()})


def commands_post(h, q, body):
    if body.get("command_id") is None:
        return h.fail(400, "Campo command_id é obrigatório.")
    d = find_device(h.headers.get("X-Device-Token") or body.get("device_token"),
                    body.get("device_uuid"), body.get("device_id"))
    if d is None:
        return h.fail(404, "Dispositivo não encontrado.")
    report = {k: body.get(k) for k in ("command_id", "device_id", "device_uuid", "mac_address",
                                       "status", "message")}
    report["received_at"] = iso(now())
    STATE["reports"].append(report)
    if body.get("status") in ("completed", "failed"):
        STATE["reported"].setdefault(d["device_uuid"], set()).add(str(body.get("command_id")))
    log("command report id=%s status=%s message=%s" % (body.get("command_id"), body.get("status"),
                                                       body.get("message")))
    h.reply(200, {"success": True})


def qr_register(h, q, body):
    if not body.get("device_uuid"):
        return h.fail(400, "Campo device_uuid é obrigatório.")
    n, token = STATE["next_qr"], secrets.token_urlsafe(16)
    STATE["next_qr"] += 1
    expires = now() + timedelta(minutes=10)
    STATE["qr"][token] = {"id": n, "expires": expires, "device_uuid": body.get("device_uuid")}
    log("qr request id=%d uuid=%s" % (n, body.get("device_uuid")))
    h.reply(200, {"success": True, "qr_status": "pending", "request_id": n, "request_token": token,
                  "scan_url": "http://127.0.0.1:%d/ativar?token=%s" % (PORT, token),
                  "expires_at": iso(expires), "poll_interval_seconds": 4})


def qr_status(h, q, body):
    r = STATE["qr"].get(body.get("request_token") or "")
    if r is None:
        return h.fail(404, "Solicitação de ativação não encontrada.")
    if now() > r["expires"]:
        return h.reply(200, {"success": True, "qr_status": "expired",
                             "message": "Solicitação expirada. Gere um novo QR Code."})
    h.reply(200, {"success": True, "qr_status": "pending", "message": "Aguardando aprovação…"})


ROUTES = {
    ("GET", "api/home.php"): home,
    ("GET", "api/store.php"): store,
    ("GET", "api/license/status.php"): license_status,
    ("POST", "api/license/create_payment.php"): create_payment,
    ("GET", "api/license/payment_status.php"): payment_status,
    ("POST", "api/device/register.php"): register,
    ("POST", "api/device/ping.php"): ping,
    ("GET", "api/device/commands.php"): commands_get,
    ("POST", "api/device/commands.php"): commands_post,
    ("POST", "api/device/qr_register.php"): qr_register,
    ("POST", "api/device/qr_status.php"): qr_status,
}


def main():
    global DATA, PORT
    ap = argparse.ArgumentParser(description="Stand-in for the launcher's PHP panel.")
    ap.add_argument("--port", type=int, default=8765)
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)),
                                                   "panel-data.json"))
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as f:
        DATA = json.load(f)
    PORT = args.port
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    server.daemon_threads = True

    def stop(signum, frame):
        raise KeyboardInterrupt
    signal.signal(signal.SIGTERM, stop)
    signal.signal(signal.SIGINT, stop)  # also when started in the background, where SIGINT is ignored
    log("panel stand-in listening on http://%s:%d/ data=%s" % (args.host, args.port, args.data))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()
        log("panel stand-in stopped")
    return 0


if __name__ == "__main__":
    sys.exit(main())
