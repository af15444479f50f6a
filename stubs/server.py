#!/usr/bin/env python3
"""Stand-in for the maker's server, which the program reaches as its HTTP proxy: a GET answers the file of
this folder named by the URL's last path segment, 404 when there is none; a licence registration gets 403."""
import os, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path = os.path.join(os.path.dirname(__file__), os.path.basename(urlparse(self.path).path))
        if not os.path.isfile(path):
            return self.send_error(404)
        self.send_response(200)
        self.end_headers()
        with open(path, 'rb') as f:
            self.wfile.write(f.read())

    def do_POST(self):
        self.rfile.read(int(self.headers['Content-Length']))
        self.send_error(403)


ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
