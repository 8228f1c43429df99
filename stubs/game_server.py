#!/usr/bin/env python3
"""Stand-in for the game's server: online trade ("Rentevo Live", port 28230) and multiplayer (28200).

It is not the real service. It is a plain stand-in that answers each request from what the request
carries and the state it keeps in memory (accounts, the hero's gold and bag as the client last sent
them, server-side gold, a warehouse, trade listings, sold notices, the uploaded character), never
with a canned reply. Nothing is saved: every start begins with no accounts.

Framing (both ports): [u16 LE total length incl. these 2 bytes][u16 LE command][payload]; replies
carry a signed ack byte (1 = OK, negative = error code) right after the command. Integers are
little-endian; strings are fixed-width byte fields padded with NUL.

Port 28200 is handed to game_server_mp.handle_connection(sock, store) when stubs/game_server_mp.py
exists (it shares the Store below); otherwise such connections are closed.

Usage: python3 stubs/game_server.py [--host 127.0.0.1]
It prints "listening on HOST ports 28230 28200"; start the program with -Dpow.server=HOST.
"""
import argparse
import importlib
import os
import socket
import socketserver
import struct
import sys
import threading

SHOP_PORT, MP_PORT = 28230, 28200
VERSION = '1700'
TAX_PERCENT = 10
GOLD_MAX = 999999999
BAG_SLOTS, WAREHOUSE_SLOTS, LISTINGS_PER_SELLER, PAGE = 25, 100, 5, 20
ASSETS = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')


# ---- framing ------------------------------------------------------------------------------------
class Reader:
    """Reads a request's payload: little-endian ints, fixed-width NUL-padded strings."""

    def __init__(self, data, pos=0):
        self.data, self.pos = data, pos

    def _take(self, fmt):
        v = struct.unpack_from('<' + fmt, self.data, self.pos)[0]
        self.pos += struct.calcsize(fmt)
        return v

    def byte(self): return self._take('b')
    def ubyte(self): return self._take('B')
    def short(self): return self._take('h')
    def int(self): return self._take('i')

    def str(self, width):
        raw = self.data[self.pos:self.pos + width]
        self.pos += width
        return raw.split(b'\0', 1)[0].decode('utf-8', 'replace')

    def item(self):
        """{idx, level, atk, def, hp, vigor} as the client writes an item after its serial."""
        return {'level': self.byte(), 'atk': self.short(), 'def': self.short(), 'hp': self.short(),
                'vigor': self.short()}


def fixed(text, width):
    """A fixed-width string field: the bytes cut to width, NUL padded."""
    b = text.encode('utf-8')[:width]
    return b + b'\0' * (width - len(b))


def frame(cmd, ack, payload=b''):
    """One reply packet: length (incl. itself), command, ack, payload."""
    body = struct.pack('<Hb', cmd, ack) + payload
    return struct.pack('<H', len(body) + 2) + body


def read_frame(sock):
    """(command, Reader over the payload), or None when the peer closed."""
    head = recv_exact(sock, 2)
    if head is None:
        return None
    length = struct.unpack('<H', head)[0]
    body = recv_exact(sock, length - 2) if length >= 4 else None
    if body is None:
        return None
    return struct.unpack_from('<H', body)[0], Reader(body, 2)


def recv_exact(sock, n):
    buf = b''
    while len(buf) < n:
        chunk = sock.recv(n - len(buf))
        if not chunk:
            return None
        buf += chunk
    return buf


def item_bytes(it):
    return struct.pack('<bhhhh', it['level'], it['atk'], it['def'], it['hp'], it['vigor'])


def log(*a):
    print(*a, file=sys.stderr, flush=True)


# ---- state --------------------------------------------------------------------------------------
def load_item_kinds():
    """Trade kind of items 101.. and 301..: column 7 of the game's item tables (edat 47, edat 51),
    the same column the client reads when it puts an item up for sale."""
    kinds = {}
    for fname, first in (('edat_47', 101), ('edat_51', 301)):
        try:
            d = open(os.path.join(ASSETS, fname), 'rb').read()
        except OSError:
            continue
        widths = d[1:1 + d[0]]
        row, col, off = sum(widths), sum(widths[:7]), 1 + d[0]
        for r in range((len(d) - off) // row):
            kinds[first + r] = int.from_bytes(d[off + r * row + col:off + r * row + col + widths[7]], 'little')
    return kinds


class Store:
    """Everything the server keeps; take `lock` around any change. Accounts are plain dicts keyed by
    regID: id, pwd; gold and bag {serial: item} as the client last sent them (768) and changed by
    the trade since; server_gold (the safe) and warehouse {serial: item}; sold (notices for 518);
    gifts (for 520); fame, exp (pending for the single game, 258); character (the 256 upload as a
    dict: fame, exp, level, head, weapon, atk, def, max_hp, max_vigor, ability_point, add_*,
    skills [(spec, level, equipped)], name, ... or None). An item is {idx, level, atk, def, hp, vigor}."""

    def __init__(self):
        self.lock = threading.RLock()
        self.accounts = {}
        self.listings = []      # {seq, seller, item, price, cls, kind, grade}
        self.next_seq = 1
        self.notices = []       # 4-line texts
        self.kinds = load_item_kinds()

    def account(self, reg_id, pwd):
        a = {'id': reg_id, 'pwd': pwd, 'gold': 0, 'bag': {}, 'server_gold': 0, 'warehouse': {},
             'next_wh_serial': 1, 'sold': [], 'gifts': [], 'fame': 0, 'exp': 0, 'character': None,
             'last_time': 0}
        self.accounts[reg_id] = a
        return a

    def trade_class(self, idx):
        """(class, kind) as the client derives them for an item id."""
        if idx > 500:
            return 2, idx - 501
        return (1 if idx > 300 else 0), self.kinds.get(idx, 0)


def free_serial(bag):
    """Bag serials are slot + 1: the first free one is the client's first empty slot."""
    return next(s for s in range(1, BAG_SLOTS + 1) if s not in bag)


# ---- the trade port -----------------------------------------------------------------------------
class Shop:
    """One client connection on the trade port; every connection starts with a login (530)."""

    def __init__(self, store):
        self.store, self.user = store, None

    def handle(self, cmd, r):
        handler = getattr(self, 'c%d' % cmd, None)
        if handler is None:
            return frame(cmd + 1, -1)
        if self.user is None and cmd != 530:
            return frame(cmd + 1, -3)
        with self.store.lock:
            return handler(r)

    # login / registration: ack, payType, networkMask, networkState (0 new, 1 bad password, 2 known)
    def c530(self, r):
        reg_id, pwd, ver, saved, nxt = r.str(12), r.str(16), r.str(4), r.int(), r.int()
        reply = lambda ack, st: frame(531, ack, struct.pack('<bbb', 2, 0, st))
        if ver != VERSION:
            return reply(-1, 0)
        if not (4 <= len(reg_id) <= 12 and reg_id.isascii() and reg_id.isalpha() and reg_id.isupper()
                and 4 <= len(pwd) <= 12 and pwd.isascii() and pwd.isdigit()):
            return reply(-49, 3)
        a = self.store.accounts.get(reg_id)
        if a is None:
            a, state = self.store.account(reg_id, pwd), 0
        elif a['pwd'] != pwd:
            return reply(-2, 1)
        else:
            state = 2
        a['last_time'] = nxt
        self.user = a
        return reply(1, state)

    def c512(self, r):
        a = self.user
        return frame(513, 1, struct.pack('<bbbb5ibb', int(bool(self.store.notices)), int(bool(a['sold'])),
                                         int(bool(a['gifts'])), 0, 0, 0, 0, 0, 0, TAX_PERCENT, 0))

    def c516(self, r):
        n, notices = r.ubyte(), self.store.notices
        if not 1 <= n <= len(notices):
            return frame(517, -1)
        lines = (notices[n - 1] + ['', '', '', ''])[:4]
        return frame(517, 1, b''.join(fixed(t, 16) for t in lines) + bytes([n < len(notices)]))

    def c518(self, r):
        sold, self.user['sold'] = self.user['sold'][:20], self.user['sold'][20:]
        return frame(519, 1, bytes([len(sold)]) + b''.join(
            struct.pack('<hbi', s['idx'], s['level'], s['price']) for s in sold))

    def c520(self, r):
        gifts, self.user['gifts'] = self.user['gifts'][:5], self.user['gifts'][5:]
        return frame(521, 1, bytes([len(gifts)]) + b''.join(
            fixed(g['sender'], 8) + struct.pack('<h', g['item']['idx']) + item_bytes(g['item']) for g in gifts)
            + bytes([bool(self.user['gifts'])]))

    def c258(self, r):
        return frame(259, 1, struct.pack('<ii', self.user['fame'], self.user['exp']))

    def c260(self, r):
        self.user['fame'] = self.user['exp'] = 0
        return frame(261, 1)

    def c768(self, r):
        a = self.user
        a['gold'], a['bag'] = r.int(), {}
        for _ in range(r.ubyte()):
            idx, serial = r.short(), r.short()
            a['bag'][serial] = dict(r.item(), idx=idx)
        wh = sorted(a['warehouse'].items())[:WAREHOUSE_SLOTS]
        return frame(769, 1, struct.pack('<iB', a['server_gold'], len(wh)) + b''.join(
            struct.pack('<hh', it['idx'], s) + item_bytes(it) for s, it in wh))

    def matching(self, cls, kind, grade):
        return sorted((l for l in self.store.listings if l['cls'] == cls and l['kind'] == kind
                       and (cls == 2 or l['grade'] == grade)), key=lambda l: (l['price'], l['seq']))

    def c784(self, r):
        cls, kind = r.byte() - 1, r.byte() - 1
        counts = [0] * 10
        for l in self.store.listings:
            if l['cls'] == cls and l['kind'] == kind and 0 <= l['grade'] < 10:
                counts[l['grade']] = min(99, counts[l['grade']] + 1)
        return frame(785, 1, bytes(counts))

    def c786(self, r):
        cls, kind, grade, page = r.byte() - 1, r.byte() - 1, r.byte(), r.byte()
        found = self.matching(cls, kind, grade)[(page - 1) * PAGE:page * PAGE] if page >= 1 else []
        if not found:
            return frame(787, -11)
        return frame(787, 1, bytes([len(found)]) + b''.join(
            struct.pack('<ihi', l['seq'], l['item']['idx'], l['price']) + item_bytes(l['item']) for l in found))

    def c802(self, r):
        found = self.matching(r.byte() - 1, r.byte() - 1, r.byte())[:PAGE]
        return frame(803, 1, bytes([len(found)]) + b''.join(
            struct.pack('<hi', l['item']['idx'], l['price']) + item_bytes(l['item']) for l in found))

    def put(self, dest, it, fail_cmd):
        """Puts an item in the bag (dest 0) or warehouse (1); its new serial, or an error reply."""
        a = self.user
        if dest == 0:
            if len(a['bag']) >= BAG_SLOTS:
                return None, frame(fail_cmd, -14)
            serial = free_serial(a['bag'])
            a['bag'][serial] = it
        else:
            if len(a['warehouse']) >= WAREHOUSE_SLOTS:
                return None, frame(fail_cmd, -15)
            serial, a['next_wh_serial'] = a['next_wh_serial'], a['next_wh_serial'] % 32767 + 1
            a['warehouse'][serial] = it
        return serial, None

    def c788(self, r):
        seq, dest, a = r.int(), r.byte(), self.user
        l = next((l for l in self.store.listings if l['seq'] == seq), None)
        if l is None:
            return frame(789, -12)
        if a['gold'] < l['price']:
            return frame(789, -19)
        serial, err = self.put(dest, l['item'], 789)
        if err:
            return err
        a['gold'] -= l['price']
        self.store.listings.remove(l)
        seller = self.store.accounts[l['seller']]
        seller['server_gold'] = min(GOLD_MAX, seller['server_gold'] + l['price'] - l['price'] * TAX_PERCENT // 100)
        seller['sold'].append({'idx': l['item']['idx'], 'level': l['item']['level'], 'price': l['price']})
        return frame(789, 1, struct.pack('<hii', serial, a['gold'], a['server_gold']))

    def c800(self, r):
        side, serial, price, a = r.byte(), r.short(), r.int(), self.user
        items = a['bag'] if side == 0 else a['warehouse']
        if serial not in items:
            return frame(801, -11)
        if sum(l['seller'] == a['id'] for l in self.store.listings) >= LISTINGS_PER_SELLER:
            return frame(801, -16)
        if price <= 0:
            return frame(801, -1)
        it = items.pop(serial)
        cls, kind = self.store.trade_class(it['idx'])
        self.store.listings.append({'seq': self.store.next_seq, 'seller': a['id'], 'item': it, 'price': price,
                                    'cls': cls, 'kind': kind, 'grade': it['level']})
        self.store.next_seq += 1
        return frame(801, 1)

    def c816(self, r):
        side, serial, a = r.byte(), r.short(), self.user
        src = a['bag'] if side == 0 else a['warehouse']
        if serial not in src:
            return frame(817, -11)
        new, err = self.put(1 - side, src[serial], 817)
        if err:
            return err
        del src[serial]
        return frame(817, 1, struct.pack('<h', new))

    def c832(self, r):
        to_hero, amount, a = r.byte() == 1, r.int(), self.user
        have = a['server_gold'] if to_hero else a['gold']
        if amount <= 0 or amount > have:
            return frame(833, -19)
        if (a['gold'] if to_hero else a['server_gold']) + amount > GOLD_MAX:
            return frame(833, -18)
        sign = 1 if to_hero else -1
        a['gold'] += sign * amount
        a['server_gold'] -= sign * amount
        return frame(833, 1, struct.pack('<ii', a['gold'], a['server_gold']))

    def c864(self, r):
        mine = [l for l in self.store.listings if l['seller'] == self.user['id']][:PAGE]
        return frame(865, 1, bytes([len(mine)]) + b''.join(
            struct.pack('<ihi', l['seq'], l['item']['idx'], l['price']) + item_bytes(l['item']) for l in mine))

    def c866(self, r):
        seq, dest = r.int(), r.byte()
        l = next((l for l in self.store.listings if l['seq'] == seq and l['seller'] == self.user['id']), None)
        if l is None:
            return frame(867, -12)
        serial, err = self.put(dest, l['item'], 867)
        if err:
            return err
        self.store.listings.remove(l)
        return frame(867, 1, struct.pack('<h', serial))

    # character upload: the layout of Network.afterConnect case 256
    def c256(self, r):
        c = {'fame': r.int(), 'exp': r.int(), 'level': r.short(), 'head': r.byte(), 'weapon': r.byte()}
        for k in ('atk', 'def', 'max_hp', 'max_vigor', 'ability_point', 'add_atk', 'add_def', 'add_hp', 'add_vigor'):
            c[k] = r.short()
        c['mission_com_side'] = [r.int() for _ in range(8)]
        c['skills'] = [(r.byte(), r.byte(), r.byte()) for _ in range(r.ubyte())]   # spec, flag, equipped
        c['name'], c['visit_flag'] = r.str(8), r.byte()
        c['visits'] = [(r.byte(), r.byte()) for _ in range(r.ubyte())]
        c['mission_avail'] = (r.int(), r.int())
        c['mission'] = r.byte()
        c['contribute'] = [r.byte() for _ in range(22)]
        c['end_country'], c['end_job'], c['ending_flag'] = r.byte(), r.byte(), r.int()
        self.user['character'] = c
        return frame(257, 1)

    # character download: Network.process case 263 reads skills before missionComSide, no add* fields
    def c262(self, r):
        c = self.user['character']
        if c is None:
            return frame(263, -2)
        out = struct.pack('<iihbb5h', c['fame'], c['exp'], c['level'], c['head'], c['weapon'], c['atk'],
                          c['def'], c['max_hp'], c['max_vigor'], c['ability_point'])
        out += bytes([len(c['skills'])]) + b''.join(struct.pack('<bbb', *s) for s in c['skills'])
        out += struct.pack('<8i', *c['mission_com_side']) + fixed(c['name'], 8)
        out += struct.pack('<bB', c['visit_flag'], len(c['visits'])) + b''.join(struct.pack('<bb', *v) for v in c['visits'])
        out += struct.pack('<iib', *c['mission_avail'], c['mission']) + struct.pack('<22b', *c['contribute'])
        out += struct.pack('<bbi', c['end_country'], c['end_job'], c['ending_flag'])
        return frame(263, 1, out)


class ShopHandler(socketserver.BaseRequestHandler):
    def handle(self):
        self.request.setsockopt(socket.IPPROTO_TCP, socket.TCP_NODELAY, 1)
        shop = Shop(self.server.store)
        while True:
            try:
                got = read_frame(self.request)
            except OSError:
                return
            if got is None:
                return
            cmd, r = got
            try:
                reply = shop.handle(cmd, r)
            except struct.error:        # a request shorter than its layout
                reply = frame(cmd + 1, -1)
            log('trade %s: %d -> %d ack %d' % (shop.user and shop.user['id'], cmd, cmd + 1, struct.unpack_from('<b', reply, 4)[0]))
            self.request.sendall(reply)


class MpHandler(socketserver.BaseRequestHandler):
    def handle(self):
        if not os.path.exists(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'game_server_mp.py')):
            log('multiplayer: no stubs/game_server_mp.py, connection closed')
            return
        self.request.setsockopt(socket.IPPROTO_TCP, socket.TCP_NODELAY, 1)
        importlib.import_module('game_server_mp').handle_connection(self.request, self.server.store)


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


def main():
    p = argparse.ArgumentParser(description='Stand-in for the game server (trade 28230, multiplayer 28200).')
    p.add_argument('--host', default='127.0.0.1')
    host = p.parse_args().host
    sys.modules.setdefault('game_server', sys.modules[__name__])   # game_server_mp shares this module
    store = Store()
    servers = []
    for port, handler in ((SHOP_PORT, ShopHandler), (MP_PORT, MpHandler)):
        s = Server((host, port), handler)
        s.store = store
        servers.append(s)
    for s in servers[1:]:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print('listening on %s ports %d %d' % (host, SHOP_PORT, MP_PORT), flush=True)
    try:
        servers[0].serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
