#!/usr/bin/env python3
"""Stand-in for the game community server (not the real one): a small HTTP server for tests and
local runs of the community client.

    python3 stubs/community_server.py stubs/community.txt 8642

It loads players, scores, friends, friend requests, messages, comments, challenges and achievements
from the data file into memory, signs players in by their user code and answers every call of the
client by doing the work; changes live until it stops. A call is GET /gw?cmd=NAME&sid=...&...;
the reply is UTF-8 text, one record a line, fields split by '|'. Line 1 is 0, or 1|error text.
Paged replies carry 'totalPages|currentPage' on line 2 (asked with page, 1-based, and size).
/icon?c=RRGGBB is a plain PNG icon.

A player line is id|name|rank|score|points|province|city|motto. Calls (besides sid):
login uid -> sid, player | main -> player | rename name | top, franks -> own player line, then the page |
ach, uach fid -> name|points|description|unlocked 1/0|unlock time ms | fach -> players |
games -> name|price type|icon url|download url | score score | cscore cid score |
friends, freqs -> players | faccept, fignore, fadd, fdel fid | search nick phone -> players |
acts tid -> text | msgs -> id|title|time|text|unread 1/0|from | msgdel id | msgsend to text
(to: a player, or a message to answer) | say text | comments mine -> id|author|time|text |
chal to hours n | chals -> id|from|from name|score|hours|state | chalaccept cid | player fid -> player.
"""
import http.server
import struct
import sys
import time
import uuid
import zlib
from urllib.parse import urlparse, parse_qs

players = {}      # user code -> dict(id, name, phone, province, city, motto, score)
order = []        # user codes in the order they were loaded
friends = set()   # (a, b) pairs, both directions
requests = []     # (from, to)
achievements = []  # dict(id, name, points, description)
unlocks = {}      # (user, achievement id) -> time in ms
messages = []     # dict(id, from, to, title, time, content, unread)
comments = []     # dict(id, from, time, text)
challenges = []   # dict(id, from, to, score, hours, state)
games = []        # dict(name, price, color, url)
sessions = {}     # sid -> user code
counter = [0]


def next_id(prefix):
    counter[0] += 1
    return prefix + str(counter[0])


def clean(text):
    return (text or '').replace('|', ' ').replace('\n', ' ').replace('\r', ' ')


def add_player(uid, name='', phone='', province='', city='', motto='', score=0):
    players[uid] = dict(id=uid, name=name, phone=phone, province=province, city=city,
                        motto=motto, score=int(score))
    order.append(uid)


def load(path):
    with open(path, encoding='utf-8') as f:
        for line in f:
            line = line.rstrip('\n')
            if not line or line.startswith('#'):
                continue
            r = line.split('|')
            kind = r[0]
            if kind == 'player':
                add_player(*r[1:8])
            elif kind == 'friend':
                friends.add((r[1], r[2]))
                friends.add((r[2], r[1]))
            elif kind == 'request':
                requests.append((r[1], r[2]))
            elif kind == 'achievement':
                achievements.append(dict(id=r[1], name=r[2], points=int(r[3]), description=r[4]))
            elif kind == 'unlock':
                unlocks[(r[1], r[2])] = int(r[3])
            elif kind == 'message':
                messages.append(dict(id=next_id('m'), **{'from': r[1]}, to=r[2], title=r[3],
                                     time=int(r[4]), content=r[5], unread=r[6]))
            elif kind == 'comment':
                comments.append(dict(id=next_id('c'), **{'from': r[1]}, time=int(r[2]), text=r[3]))
            elif kind == 'challenge':
                challenges.append(dict(id=next_id('ch'), **{'from': r[1]}, to=r[2],
                                       score=int(r[3]), hours=int(r[4]), state='0'))
            elif kind == 'game':
                games.append(dict(name=r[1], price=r[2], color=r[3], url=r[4]))


def points(uid):
    return sum(a['points'] for a in achievements if (uid, a['id']) in unlocks)


def ranked(uids):
    """Players ordered by score, best first, with their rank in that order."""
    rows = sorted(uids, key=lambda u: (-players[u]['score'], order.index(u)))
    return [(u, i + 1) for i, u in enumerate(rows)]


def contact(uid, rank=0):
    p = players[uid]
    return '|'.join([uid, clean(p['name']), str(rank), str(p['score']), str(points(uid)),
                     clean(p['province']), clean(p['city']), clean(p['motto'])])


def page_of(rows, q):
    """Cuts one page out of rows; the page asked for is clamped to the pages there are."""
    size = max(1, int(q.get('size', '10')))
    total = max(1, (len(rows) + size - 1) // size)
    page = min(max(1, int(q.get('page', '1'))), total)
    return ['%d|%d' % (total, page)] + rows[(page - 1) * size:page * size]


def rank_of(uid, rows):
    for u, r in rows:
        if u == uid:
            return r
    return 0


def friends_of(uid):
    return [u for u in order if (uid, u) in friends]


def achievement_rows(uid):
    rows = []
    for a in achievements:
        t = unlocks.get((uid, a['id']))
        rows.append('|'.join([clean(a['name']), str(a['points']), clean(a['description']),
                              '1' if t else '0', str(t or 0)]))
    return rows


def png(color):
    """A 32x32 PNG of one colour."""
    rgb = bytes.fromhex(color if len(color) == 6 else '888888')
    raw = b''.join(b'\x00' + rgb * 32 for _ in range(32))

    def chunk(kind, data):
        body = kind + data
        return struct.pack('>I', len(data)) + body + struct.pack('>I', zlib.crc32(body) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 32, 32, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def call(q, host):
    cmd = q.get('cmd', '')
    if cmd == 'login':
        uid = q.get('uid', '')
        if not uid:
            return ['1|\u7528\u6237\u4ee3\u7801\u4e3a\u7a7a']
        if uid not in players:
            add_player(uid)
        sid = uuid.uuid4().hex
        sessions[sid] = uid
        return ['0', sid, contact(uid, rank_of(uid, ranked(order)))]
    if cmd == 'games':
        return ['0'] + ['|'.join([clean(g['name']), g['price'],
                                  'http://%s/icon?c=%s' % (host, g['color']),
                                  'http://%s/download/%s' % (host, g['url'])]) for g in games]
    me = sessions.get(q.get('sid', ''))
    if me is None:
        return ['1|\u8bf7\u5148\u767b\u5f55']
    if cmd == 'main':
        return ['0', contact(me, rank_of(me, ranked(order)))]
    if cmd == 'rename':
        players[me]['name'] = clean(q.get('name', ''))
        return ['0']
    if cmd == 'score':
        players[me]['score'] = max(players[me]['score'], int(q.get('score', '0')))
        return ['0']
    if cmd == 'cscore':
        for c in challenges:
            if c['id'] == q.get('cid') and me in (c['from'], c['to']):
                c['state'] = '2'
                c['result'] = int(q.get('score', '0'))
                players[me]['score'] = max(players[me]['score'], c['result'])
                return ['0']
        return ['1|\u6311\u6218\u4e0d\u5b58\u5728']
    if cmd in ('top', 'franks'):
        rows = ranked(order if cmd == 'top' else [me] + friends_of(me))
        paged = page_of([contact(u, r) for u, r in rows], q)
        # The signed-in player's own row comes first; the client takes it for its header.
        return ['0', paged[0], contact(me, rank_of(me, rows))] + paged[1:]
    if cmd == 'ach':
        return ['0'] + achievement_rows(me)
    if cmd == 'uach':
        fid = q.get('fid', '')
        if fid not in players:
            return ['1|\u73a9\u5bb6\u4e0d\u5b58\u5728']
        return ['0'] + achievement_rows(fid)
    if cmd == 'player':
        if q.get('fid') not in players:
            return ['1|\u73a9\u5bb6\u4e0d\u5b58\u5728']
        return ['0', contact(q['fid'])]
    if cmd == 'fach':
        return ['0'] + [contact(u) for u in [me] + friends_of(me)]
    if cmd == 'friends':
        return ['0'] + page_of([contact(u) for u in friends_of(me)], q)
    if cmd == 'freqs':
        return ['0'] + page_of([contact(a) for a, b in requests if b == me], q)
    fid = q.get('fid', '')
    if cmd in ('faccept', 'fignore', 'fadd', 'fdel'):
        if fid not in players or fid == me:
            return ['1|\u73a9\u5bb6\u4e0d\u5b58\u5728']
        if cmd in ('faccept', 'fignore'):
            if (fid, me) not in requests:
                return ['1|\u6ca1\u6709\u8fd9\u4e2a\u8bf7\u6c42']
            requests.remove((fid, me))
            if cmd == 'faccept':
                friends.update([(me, fid), (fid, me)])
        elif cmd == 'fadd':
            if (me, fid) in friends:
                return ['1|\u5df2\u662f\u597d\u53cb']
            if (me, fid) not in requests:
                requests.append((me, fid))
        else:
            if (me, fid) not in friends:
                return ['1|\u4e0d\u662f\u597d\u53cb']
            friends.difference_update([(me, fid), (fid, me)])
        return ['0']
    if cmd == 'search':
        nick, phone = q.get('nick', ''), q.get('phone', '')
        found = [u for u in order if u != me and nick in players[u]['name'] and phone in players[u]['phone']]
        return ['0'] + page_of([contact(u) for u in found], q)
    if cmd == 'acts':
        tid = q.get('tid', '')
        if tid not in players:
            return ['1|\u73a9\u5bb6\u4e0d\u5b58\u5728']
        name = players[tid]['name']
        acts = [(t, '%s\u89e3\u9501\u4e86\u6210\u5c31%s' % (name, a['name']))
                for a in achievements for t in [unlocks.get((tid, a['id']))] if t]
        acts += [(c['time'], '%s\u8bf4: %s' % (name, c['text'])) for c in comments if c['from'] == tid]
        acts.sort(reverse=True)
        return ['0'] + page_of([clean(text) for t, text in acts], q)
    if cmd == 'msgs':
        mine = sorted((m for m in messages if m['to'] == me), key=lambda m: -m['time'])
        rows = page_of(mine, q)
        reply = ['0', rows[0]] + ['|'.join([m['id'], clean(m['title']), str(m['time']), clean(m['content']),
                                            m['unread'], m['from']]) for m in rows[1:]]
        for m in rows[1:]:
            m['unread'] = '0'  # delivered: the phone keeps the unread mark until the message is opened
        return reply
    if cmd == 'msgdel':
        for m in messages:
            if m['id'] == q.get('id') and m['to'] == me:
                messages.remove(m)
                return ['0']
        return ['1|\u6d88\u606f\u4e0d\u5b58\u5728']
    if cmd == 'msgsend':
        to = q.get('to', '')
        for m in messages:
            if m['id'] == to:
                to = m['from']
        if to not in players:
            return ['1|\u73a9\u5bb6\u4e0d\u5b58\u5728']
        messages.append({'id': next_id('m'), 'from': me, 'to': to, 'title': players[me]['name'] or me,
                         'time': int(time.time() * 1000), 'content': q.get('text', ''), 'unread': '1'})
        return ['0']
    if cmd == 'say':
        comments.append({'id': next_id('c'), 'from': me, 'time': int(time.time() * 1000), 'text': q.get('text', '')})
        return ['0']
    if cmd == 'comments':
        rows = sorted((c for c in comments if q.get('mine') != '1' or c['from'] == me), key=lambda c: -c['time'])
        return ['0'] + page_of(['|'.join([c['id'], clean(players[c['from']]['name']), str(c['time']), clean(c['text'])])
                                for c in rows], q)
    if cmd == 'chal':
        to = q.get('to', '')
        if to not in players or to == me:
            return ['1|\u73a9\u5bb6\u4e0d\u5b58\u5728']
        challenges.append({'id': next_id('ch'), 'from': me, 'to': to, 'score': players[me]['score'],
                           'hours': int(q.get('hours', '24')), 'count': int(q.get('n', '1')), 'state': '0'})
        return ['0']
    if cmd == 'chals':
        rows = [c for c in challenges if c['to'] == me and c['state'] == '0']
        return ['0'] + page_of(['|'.join([c['id'], c['from'], clean(players[c['from']]['name']), str(c['score']),
                                          str(c['hours']), c['state']]) for c in rows], q)
    if cmd == 'chalaccept':
        for c in challenges:
            if c['id'] == q.get('cid') and c['to'] == me and c['state'] == '0':
                c['state'] = '1'
                return ['0']
        return ['1|\u6311\u6218\u4e0d\u5b58\u5728']
    return ['1|\u672a\u77e5\u8c03\u7528 ' + clean(cmd)]


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if url.path == '/icon':
            body, kind = png(q.get('c', '')), 'image/png'
        else:
            try:
                body = '\n'.join(call(q, self.headers.get('Host', ''))).encode('utf-8')
            except (ValueError, KeyError) as e:
                body = ('1|\u53c2\u6570\u9519\u8bef ' + clean(str(e))).encode('utf-8')
            kind = 'text/plain; charset=utf-8'
        self.send_response(200)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write('%s %s\n' % (time.strftime('%H:%M:%S'), fmt % args))


if __name__ == '__main__':
    load(sys.argv[1])
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 8642
    server = http.server.ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('community stand-in on http://127.0.0.1:%d/gw' % port, flush=True)
    server.serve_forever()
