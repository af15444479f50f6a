#!/usr/bin/env python3
"""Stand-in for the maker's server, which can't be reached here. The program reaches it as its HTTP proxy.
A GET answers the file of this folder that the URL's last path segment names, 404 when there is none;
a licence registration (POST) is always refused with 403. Usage: server.py [port], 8642 by default."""
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path = os.path.join(HERE, os.path.basename(urlparse(self.path).path))
        if not os.path.isfile(path):
            return self.send_error(404)
        with open(path, 'rb') as f:
            data = f.read()
        self.send_response(200)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        self.rfile.read(int(self.headers.get('Content-Length', 0)))
        self.send_error(403)


ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8642), Handler).serve_forever()
