#!/usr/bin/env python3
"""Stand-in for the app's API server (api.wallpaper-service.example and push.config-service.example),
which cannot be had here. It answers every path of WallpaperRequest from catalogue.json, each request
signed, and serves the pictures and videos its answers name as small plain placeholders (a solid-colour PNG per picture, one
short solid-colour MP4 for every video). The JVM reaches it through the hosts file beside this one.

Usage: server.py [port]   (port 80 by default, on 127.0.0.1)
"""
import hashlib, json, os, struct, sys, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
HOST = 'http://api.wallpaper-service.example'
CATALOGUE = json.load(open(os.path.join(HERE, 'catalogue.json')))
TAG_IDS = {name: i + 1 for i, name in enumerate(sorted({t for w in CATALOGUE['wallpapers'] for t in w['tags']}))}
COLOURS = [(0x3F, 0x51, 0xB5), (0xE9, 0x1E, 0x63), (0x00, 0x96, 0x88), (0xFF, 0x98, 0x00), (0x67, 0x3A, 0xB7), (0x8B, 0xC3, 0x4A)]
SIZES = {'4k': (360, 640), 'thumb': (180, 320), 'banner': (360, 156)}


def png(width, height, colour):
    row = b'\0' + bytes(colour) * width
    chunk = lambda kind, data: struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * height, 9)) + chunk(b'IEND', b''))


def signed(query):
    """The app's sign: MD5 of its other parameters, keys upper-cased and sorted, as KEY=value runs."""
    text = ''.join(f'{k.upper()}={v}' for k, v in sorted(query.items(), key=lambda kv: kv[0].upper()) if k != 'sign')
    return bool(query.get('tm')) and query.get('sign') == hashlib.md5(text.encode()).hexdigest()


def page(items, query):
    """One page of items; page counts from 1, and a page past the end is empty."""
    number, size = int(query.get('page', '1')), int(query.get('pageSize', '10'))
    return items[(number - 1) * size:number * size]


def four_k(w):
    return {'id': w['id'], 'cate_id': w['cate_id'], 'tags': [{'id': TAG_IDS[t], 'name': t} for t in w['tags']],
            'preview': f"{HOST}/files/4k/{w['id']}.png", 'thumbnail': f"{HOST}/files/thumb/{w['id']}.png",
            'is_free': w['is_free']}


def video(v):
    return {'id': v['id'], 'preview': f"{HOST}/files/video/{v['id']}.mp4", 'thumbnail': f"{HOST}/files/thumb/{v['id']}.png",
            'is_free': v['is_free'], 'title': v['title'], 'hasLock': v['hasLock']}


def search(query):
    words = [w for w in query.get('words', '').lower().replace(',', ' ').split() if w]
    found = [w for w in CATALOGUE['wallpapers'] if any(word in tag for word in words for tag in w['tags'])]
    if found:
        return {'is_match': 1, 'msg': 'ok', 'wallpapers': [four_k(w) for w in page(found, query)]}
    # No match: the answer says so and offers the whole catalogue instead.
    return {'is_match': 0, 'msg': 'No wallpaper matches; here are popular ones',
            'wallpapers': [four_k(w) for w in page(CATALOGUE['wallpapers'], query)]}


def answer(path, query):
    """(status, content type, body) for a path and its query, or None where nothing is there."""
    wallpapers = CATALOGUE['wallpapers']
    if path.endswith(('.json', '/status')) and not signed(query):
        return 403, 'application/json', {'ret': -1, 'msg': 'bad sign'}
    if path == '/client/v3/wallpaper_4k/wallpaperList.json':
        return 200, 'application/json', {'ret': 0, 'data': [four_k(w) for w in page(wallpapers, query)]}
    if path == '/client/v3/wallpaper_4k_new/best_thematics.json':
        data = [{'id': c['id'], 'name': c['name'], 'banner': f"{HOST}/files/banner/{c['id']}.png"} for c in CATALOGUE['categories']]
        return 200, 'application/json', {'ret': 0, 'data': page(data, query)}
    if path == '/client/v3/wallpaper_4k_new/best_thematics_wallpapers.json':
        chosen = [w for w in wallpapers if str(w['cate_id']) == query.get('thematics_id')]
        return 200, 'application/json', {'ret': 0, 'data': [four_k(w) for w in page(chosen, query)]}
    if path == '/client/v3/wallpaper_4k_new/search_wallpapers.json':
        return 200, 'application/json', {'ret': 0, 'data': search(query)}
    if path == '/client/v2/wallpaper_video/wallpaperList.json':
        return 200, 'application/json', {'data': {'code': 0, 'data': [video(v) for v in page(CATALOGUE['videos'], query)]}}
    if path == '/client/v3/push/push_regularly.json':
        return 200, 'application/json', {'ret': 0, 'data': CATALOGUE['push']}
    if path == '/ipo/api/gray/status':
        return 200, 'application/json', {'status': 0, 'msg': 'ok', 'data': CATALOGUE['gray']}
    parts = path.strip('/').split('/')
    if len(parts) == 3 and parts[0] == 'files':
        kind, name = parts[1], parts[2]
        if kind == 'video' and name.endswith('.mp4'):
            with open(os.path.join(HERE, 'placeholder.mp4'), 'rb') as f:
                return 200, 'video/mp4', f.read()
        if kind in SIZES and name.endswith('.png') and name[:-4].isdigit():
            return 200, 'image/png', png(*SIZES[kind], COLOURS[int(name[:-4]) % len(COLOURS)])
    if len(parts) == 2 and parts[0] == 'h5' and parts[1].endswith('.html'):
        return 200, 'text/html', f'<html><body><h1>{parts[1][:-5]}</h1></body></html>'.encode()
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        result = answer(url.path, query)
        status, kind, body = result if result else (404, 'application/json', {'ret': -1, 'msg': 'not found'})
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
