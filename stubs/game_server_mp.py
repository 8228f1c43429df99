"""Multiplayer half of the game-server stand-in (port 28200), what MPGameCanvas talks to: not the
real service, a plain stand-in that lets the client's multiplayer run. game_server.py hands it each
connection with the shop's accounts (the login needs the character uploaded by shop 256). Requests
are answered from what they carry and the profiles, rooms, turns and rankings kept here.
A room that waits FILL_DELAY seconds is filled with CPU fighters (a mission: a CPU ally and each
stage's monsters) that attack. A blow does atk * accuracy / 100 - def / 2, at least 1, halved when
the target defends; a skill (sent without accuracy) strikes at 100 and costs its MP from a full 100.
"""
import struct
import sys
import threading

import game_server as gs

ONLINE = {}                # regID -> Session
ROOMS = []
FILL_DELAY = 1.0           # seconds a new room waits for other players
MP_COST = [20, 30, 30, 40, 30, 40, 20, 40, 30, 30, 50]     # skills 3..13
STAGES = 2
SEATS = ((0, 1), (0, 1, 2, 3), (0, 2))    # for players and CPU fighters: duel, 2-on-2, mission
RANK_KEYS = ('', 'fame', 'duel', 'mission')
CPU = {'wins': 0, 'losses': 0, 'start': '', 'win': ''}     # what a CPU fighter's seat shows
s = gs.fixed


def pack(fmt, *v):
    return struct.pack('<' + fmt, *v)


class Session:
    def __init__(self, sock, store):
        self.sock, self.store, self.id, self.acc, self.room = sock, store, None, None, None

    def send(self, cmd, ack=1, payload=b''):
        try:
            self.sock.sendall(gs.frame(cmd, ack, payload))
        except OSError:                # a player who left: its own thread ends the session
            pass


def character(acc):
    return acc and acc['character']


def profile(acc):
    """The account's multiplayer profile, made at first need from the uploaded character."""
    ch = character(acc)
    if 'mp' not in acc:
        acc['mp'] = {'nick': ch['name'][:8] or acc['id'][:8], 'start': '', 'win': '',
                     'equipped': [spec for spec, lv, eq in ch['skills'] if eq and 3 <= spec <= 13][:4],
                     'wins': 0, 'losses': 0, 'fame': ch['fame'], 'exp': 0, 'duel': 0, 'mission': 0, 'permit': 1}
    return acc['mp']


def skill_levels(ch):
    return {spec: lv for spec, lv, eq in ch['skills'] if 3 <= spec <= 13 and lv > 0}


def profiles(store):
    return [(a['id'], profile(a)) for a in list(store.accounts.values()) if character(a)]


def ranking(store, key):
    """[(regID, profile)] best first: points, then ID."""
    return sorted(profiles(store), key=lambda e: (-e[1][key], e[0]))


def rank_of(store, key, regid):
    return next(i + 1 for i, (rid, _) in enumerate(ranking(store, key)) if rid == regid)


class Fighter:
    def __init__(self, seat, name, level, hp, atk, dfn, weapon=0, face=10, session=None, p=CPU):
        self.seat, self.side, self.name, self.level = seat, seat % 2, name, level
        self.hp, self.mp, self.atk, self.dfn, self.weapon, self.face = hp, 100, atk, dfn, weapon, face
        self.session, self.p = session, p
        self.skills = skill_levels(character(session.acc)) if session else {}

    def join_payload(self):
        """514: seat, name, level, wins, losses, hp, weapon, face, quotes, platform, guild."""
        p = self.p
        return (pack('B', self.seat) + s(self.name, 8)
                + pack('hiihBB', self.level, p['wins'], p['losses'], self.hp, self.weapon, self.face)
                + s(p['start'], 20) + s(p['win'], 20) + pack('B', 1) + s('', 8))


def human(session, seat):
    ch, p = character(session.acc), profile(session.acc)
    return Fighter(seat, p['nick'], ch['level'], ch['max_hp'] + ch['add_hp'], ch['atk'] + ch['add_atk'],
                   ch['def'] + ch['add_def'], 1 if ch['weapon'] else 0, ch['head'] & 3, session, p)


class Room:
    def __init__(self, store, game_type):
        self.store, self.type, self.bg = store, game_type, 0     # bg bits 6-7: the scene (0 day, 1 night)
        self.fighters, self.ready, self.choices = {}, set(), {}
        self.phase, self.stage = 'wait', 0
        ROOMS.append(self)

    def free_seats(self):
        return [x for x in SEATS[self.type] if x not in self.fighters]

    def humans(self):
        return [f for f in self.fighters.values() if f.session]

    def send_all(self, cmd, payload=b''):
        for f in self.humans():
            f.session.send(cmd, 1, payload)

    def add(self, f):
        self.send_all(514, f.join_payload())
        self.fighters[f.seat] = f

    def enter(self, session, seat, reply):
        """Puts the player in: its reply (513/769/770), the others announced both ways."""
        session.room = self
        session.send(reply, 1, pack('BBBB', self.bg, seat, self.type, 0))
        for f in list(self.fighters.values()):
            session.send(514, 1, f.join_payload())
        self.add(human(session, seat))

    def level(self):
        return sum(h.level for h in self.humans()) // len(self.humans())

    def fill(self):
        if self.phase != 'wait' or not self.humans():
            return
        lv = self.level()
        for seat in self.free_seats():
            self.add(Fighter(seat, 'CPU %d' % seat, lv, 40 + 10 * lv, 9 + 3 * lv, 3 + 2 * lv, seat // 2, 30 + seat))
        if self.type == 2:
            self.start_stage()
        else:
            self.begin_battle()

    def start_stage(self):
        """Seats the stage's monsters (1, 3), then 1037; the battle starts when the players are ready (1038)."""
        lv = self.level() + self.stage
        for seat in (1, 3):
            self.add(Fighter(seat, 'Monster', lv, 30 + 10 * lv, 5 + 2 * lv, 2 + lv))
        self.phase, self.ready = 'stage', set()
        self.send_all(1037, s('Mission', 14) + pack('BB', STAGES, self.stage + 1))

    def begin_battle(self):
        self.phase, self.ready = 'battle', set()
        self.send_all(1024)

    def living(self, side=None):
        return [f for f in sorted(self.fighters.values(), key=lambda f: f.seat)
                if f.hp > 0 and side in (None, f.side)]

    def advance(self):
        """When every player is ready: the battle starts (1038), the next stage (1036), or after a
        turn (1025) the stage or match ends or the next turn's choice."""
        if any(h.seat not in self.ready for h in self.humans()):
            return
        self.ready = set()
        if self.phase == 'stage':
            return self.begin_battle()
        if self.phase == 'stage_end':
            self.fighters.pop(1, None)
            self.fighters.pop(3, None)
            return self.start_stage()
        if not self.living(0) or not self.living(1):
            if self.type == 2 and self.living(0) and self.stage + 1 < STAGES:
                self.phase, self.stage, self.bg = 'stage_end', self.stage + 1, self.bg ^ 0x40   # the other scene
                return self.send_all(1031, pack('B', self.bg))
            return self.finish()
        self.choices, self.phase = {}, 'choose'
        for h in self.living():
            if h.session:
                h.session.send(1026)
        self.resolve()

    def resolve(self):
        """When every living player chose (1027): each living fighter acts in seat order (CPU fighters
        attack the first living foe at 60), and 1028 tells the chosen acts and the blows."""
        if self.phase != 'choose' or any(h.seat not in self.choices for h in self.humans() if h.hp > 0):
            return
        self.phase = 'battle'
        chosen = {f.seat: self.choices.get(f.seat, (f.seat, 1, 0)) if f.session
                  else ((self.living(1 - f.side) or [f])[0].seat, 0, 60) for f in self.living()}
        entries = [e for e in (self.strike(f, *chosen[f.seat], chosen) for f in self.living()) if e]
        self.send_all(1028, bytes(chosen.get(x, (0, 0))[1] for x in range(4)) + pack('B', len(entries))
                      + b''.join(entries) + pack('B', 0))

    def strike(self, f, target, act, acc, chosen):
        foes = self.living(1 - f.side)
        if f.hp <= 0 or act in (1, 2) or not foes:
            return None                      # defend and evade strike no blow
        if act >= 3:
            if f.skills.get(act, 0) <= 0 or f.mp < MP_COST[act - 3]:
                return None                  # an unlearned or unaffordable skill does nothing
            f.mp, acc = f.mp - MP_COST[act - 3], 100
        t = self.fighters.get(target)
        if not t or t.hp <= 0 or t.side == f.side:
            t = foes[0]
        dmg = max(1, f.atk * acc // 100 - t.dfn // 2)
        t.hp = max(0, t.hp - (max(1, dmg // 2) if chosen.get(t.seat, (0, 0))[1] == 1 else dmg))
        return pack('BBhBBBhBBB', f.seat, act, f.hp, f.mp, t.seat, 1, t.hp, t.mp, 0, 1 if acc == 100 else 2)

    def finish(self):
        """1032 to each player. Points: the foes' levels in a win, 1 in a loss; gold 10 and exp 5 a
        point, fame a point in a win; the rank in duel or mission points after the match."""
        key = 'mission' if self.type == 2 else 'duel'
        for h in self.humans():
            acc, p, won = h.session.acc, h.p, bool(self.living(h.side))
            pts = sum(f.level for f in self.fighters.values() if f.side != h.side) if won else 1
            gold, fame, exp = 10 * pts, pts * won, 5 * pts
            before = rank_of(self.store, key, acc['id'])
            if self.type < 2:
                p['wins' if won else 'losses'] += 1
            p[key] += pts
            for d in (p, acc):                       # the account's: for the single game (shop 258)
                d['fame'], d['exp'] = d['fame'] + fame, d['exp'] + exp
            acc['server_gold'] = min(gs.GOLD_MAX, acc['server_gold'] + gold)   # the shop's safe
            now = rank_of(self.store, key, acc['id'])
            h.session.send(1032, 1, pack('BhBhh', won, gold, 0, fame, exp) + s('NONE', 15)
                           + pack('iBiB', now, 0 if now == before else 1 if now < before else 2, abs(before - now), 0))
        self.close()

    def close(self):
        self.phase = 'done'
        for h in self.humans():
            h.session.room = None
        ROOMS.remove(self)

    def leave(self, session):
        """A player left (disconnect): the others see the seat emptied (1035)."""
        session.room = None
        for seat, f in list(self.fighters.items()):
            if f.session is session:
                del self.fighters[seat]
                self.send_all(1035, pack('B', seat))
        if not self.humans():
            return self.close()
        self.resolve()
        self.advance()


def seat_of(se):
    return next(f.seat for f in se.room.fighters.values() if f.session is se)


# handlers: (session, reader) under the store's lock

def on_login(se, r):  # 262: str12 regID, str4 version
    regid, ver = r.str(12), r.str(4)
    acc = se.store.accounts.get(regid)
    if ver != '0300' or not character(acc):
        return se.send(263, -1 if ver != '0300' else -2)
    old = ONLINE.get(regid)
    if old and old is not se:         # the same ID again: the old session is told (280) and ended
        old.send(280)
        drop(old)
        old.sock.close()
    se.id, se.acc, ONLINE[regid] = regid, acc, se
    f = human(se, 0)
    p = f.p
    eq = p['equipped'][:4]
    se.send(263, 1, s(f.name, 8) + pack('BhiihhhB', f.face, f.level, p['wins'], p['losses'], f.hp, f.atk, f.dfn,
                                        f.weapon)
            + bytes(eq + [99] * (4 - len(eq))) + s(p['start'], 20) + s(p['win'], 20) + bytes(MP_COST)
            + pack('BBBB', 1, 99, 99, 1 if se.store.notices else 0) + bytes(19))


def on_notice(se, r):  # 258: int32 index (1-based)
    idx, ns = r.int(), se.store.notices
    lines = (ns[idx - 1] + [''] * 4)[:4]
    se.send(259, 1, b''.join(s(t, 16) for t in lines) + pack('B', idx < len(ns)))


def on_join(se, r):  # 512: byte game type; a room of that type that waits, or a new one
    gt = r.byte()
    room = next((x for x in ROOMS if x.type == gt and x.phase == 'wait' and x.free_seats()), None)
    if room:
        room.enter(se, room.free_seats()[0], 513)
        if not room.free_seats():
            room.fill()
        return
    room = Room(se.store, gt)
    room.enter(se, 0, 513)
    timer = threading.Timer(FILL_DELAY, lambda: locked(se.store, room.fill))
    timer.daemon = True
    timer.start()


def locked(store, fn):
    with store.lock:
        fn()


def on_request(se, r):  # 768: byte game type, str12 target ID
    gt, target = r.byte(), r.str(12)
    other = ONLINE.get(target)
    ack = (-12 if target == se.id else -4 if not character(se.store.accounts.get(target)) else -3 if not other
           else -5 if other.room or se.room else 1 if profile(other.acc)['permit'] else -16)
    if ack != 1:
        return se.send(769, ack, bytes(4))
    room = Room(se.store, gt)
    room.enter(se, 0, 769)
    room.enter(other, 2 if gt == 2 else 1, 770)
    room.fill()


def on_ready(phase):  # 1025 / 1038 / 1036: ready for the turn / the stage / the next stage
    def run(se, r):
        if se.room and se.room.phase == phase:
            se.room.ready.add(seat_of(se))
            se.room.advance()
    return run


def on_fight(se, r):  # 1027: byte target seat, byte act, byte accuracy
    target, act, acc = r.byte(), r.byte(), r.byte()
    if se.room and 0 <= act <= 13:
        se.room.choices[seat_of(se)] = (target, act, max(0, min(100, acc)))
        se.room.resolve()


def on_set(cmd, key, read):  # keeps what the request carries; a name taken by another: -6
    def run(se, r):
        v = read(r)
        if key == 'nick' and any(rid != se.id and p['nick'].lower() == v.lower() for rid, p in profiles(se.store)):
            return se.send(cmd, -6)
        profile(se.acc)[key] = v
        se.send(cmd)
    return run


def on_ranking(se, r):  # 1293: byte type*10 + list (1 top 3, 2 the 3 around me), int32 page
    kind, which = divmod(r.byte(), 10)
    key = RANK_KEYS[kind]
    table = ranking(se.store, key)
    lo = 0 if which == 1 else max(0, min(rank_of(se.store, key, se.id) - 2, len(table) - 3))
    se.send(1294, 1, pack('B', len(table[lo:lo + 3])) + b''.join(
        pack('i', lo + i + 1) + s(p['nick'], 12) + pack('i', p[key]) for i, (_, p) in enumerate(table[lo:lo + 3])))


def on_skills(se, r):  # 1289: the learned skills 3..13 and their levels
    lv = sorted(skill_levels(character(se.acc)).items())
    se.send(1290, 1, pack('B', len(lv)) + b''.join(pack('BB', k, v) for k, v in lv))


def on_my_rank(se, r):  # 1300: byte type (1 fame, 2 duel, 3 mission)
    key = RANK_KEYS[r.byte()]
    se.send(1301, 1, pack('ii', rank_of(se.store, key, se.id), profile(se.acc)[key]))


HANDLERS = {
    262: on_login, 258: on_notice, 512: on_join, 768: on_request, 1027: on_fight, 1293: on_ranking,
    1025: on_ready('battle'), 1038: on_ready('stage'), 1036: on_ready('stage_end'),
    1280: on_set(1281, 'nick', lambda r: r.str(8)), 290: on_set(291, 'permit', lambda r: r.int()),
    1282: on_set(1283, 'start', lambda r: r.str(20)), 1284: on_set(1285, 'win', lambda r: r.str(20)),
    1291: on_set(1292, 'equipped', lambda r: [i for i in (r.byte() for _ in range(4)) if i != 99]),
    1289: on_skills, 1300: on_my_rank,
    288: lambda se, r: se.send(289, 1, pack('i', profile(se.acc)['permit'])),
    1296: lambda se, r: se.send(1297, 1, pack('3i', *(profile(se.acc)[k] for k in RANK_KEYS[1:]))),
    1298: lambda se, r: se.send(1299, 1, pack('3i', profile(se.acc)['exp'], profile(se.acc)['fame'],
                                              se.acc['server_gold'])),
    1287: lambda se, r: se.send(1288, 1, pack('8h', *(character(se.acc)[k] for k in (
        'max_hp', 'add_hp', 'max_vigor', 'add_vigor', 'atk', 'add_atk', 'def', 'add_def')))),
}


def drop(se):
    """Ends a session: out of its room, off the online list."""
    if se.room:
        se.room.leave(se)
    if ONLINE.get(se.id) is se:
        del ONLINE[se.id]
    se.id = se.acc = None


def handle_connection(sock, store):
    with store.lock:
        if not store.notices:                  # one notice, so the login shows the notice screen
            store.notices.append(['Stand-in server'])
    se = Session(sock, store)
    try:
        while True:
            got = gs.read_frame(sock)
            if got is None or got[0] == 0x119:     # closed, or the client leaves
                break
            handler = HANDLERS.get(got[0])
            if handler and (se.id or got[0] == 262):   # pings (0x999F) and requests before login: none
                with store.lock:
                    handler(se, got[1])
    except (OSError, ValueError, struct.error) as e:
        print('mp %s closed: %r' % (se.id, e), file=sys.stderr, flush=True)
    finally:
        with store.lock:
            drop(se)
        sock.close()
