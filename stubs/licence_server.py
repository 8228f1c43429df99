#!/usr/bin/env python3
"""Stand-in for the trial SDK's licence server (the API that com.dortavik.net.ApiClient calls).

It is not the real service: it refuses every call. Each POST (usage, purchase, initapp, any path)
gets the error reply ApiClient parses: {"status": "error", "error_code": 11403} (AccessForbidden),
so the client keeps its usage rows. Each request and its body are logged to stderr.

Usage: python3 stubs/licence_server.py [port]   (default 8765; 0 picks a free port)
It prints "listening on <url>"; start the program with -Ddortavik.api_url=<url>.
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

REFUSAL = json.dumps({"status": "error", "error_code": 11403,
                      "error_details": {"message": "licence server stand-in: refused"}}).encode()


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        self.log_message("%s %s", self.path, body.decode("utf-8", "replace"))
        self.send_response(403)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(REFUSAL)))
        self.end_headers()
        self.wfile.write(REFUSAL)


if __name__ == "__main__":
    server = HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8765), Handler)
    print("listening on http://127.0.0.1:%d/" % server.server_port, flush=True)
    server.serve_forever()
