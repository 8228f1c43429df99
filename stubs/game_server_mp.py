"""Multiplayer half of the game-server stand-in (port 28200): what MPGameCanvas talks to.

It is not the real service. game_server.py accepts each connection on the multiplayer port and
calls handle_connection(sock, store) in its own thread; the account store is the shop's, so the
multiplayer login needs the character that "Management > Save User Data" uploaded (shop 256).
Every reply is computed from the request and the state kept here (see notes/online.txt section 4):

  profile   kept in the account as account['mp']: display name (first login: the character's
            name), quotes, equipped skills, wins/losses, fame (starts at the character's fame),
            multiplayer exp, duel and mission points, invitation permit. Gold won goes to the
            account's gold in the server (shop safe); fame/exp won are also left for the single
            game to collect (shop 258).
  rooms     1-on-1 (seats 0 v 1), 2-on-2 (0,2 v 1,3), mission (players 0,2 v monsters 1,3). A room
            that waits FILL_DELAY seconds for players is filled by the stand-in: CPU fighters (face
            30+, drawn as CPU) in duels, a CPU ally and the stage's monsters (face 10) in missions.
            CPU fighters and monsters choose their acts each turn (attack, defend, evade) from
            their HP and the foes' HP, so one client can play a whole match.
  turns     each living player's choice (1027) is resolved with the CPU choices in order of MP
            (highest first, then seat): damage = atk * accuracy / 100 - def / 2 (at least 1),
            x1.5 at accuracy 100, halved by defend; evade dodges every other attack (alternating
            per fighter) and every second dodge counters; skills 3-8 strike (3 and 6 multi-hit,
            4 ignores defence, 5 cannot be evaded, 7 lowers the target's attack, 8 also hits a
            second foe), 9/10 heal, 11-13 raise attack/defence of the side for 3 turns. Strikes
            give the striker +20 MP and the struck +10 MP; skills cost MP_COST.
  result    win/loss, gold, fame, exp (and a mission grade from HP kept and turns used), the
            rank in duel or mission points after the match.
  rankings  fame, duel points, mission points over all accounts with a character: top 3 and
            the 3 around the player.
  notices   the store's notice list (shared with the trade port); the stand-in posts one of its
            own at its first multiplayer connection, telling how its rooms fill.
  scenes    a room's background is day or night by room number; a mission's next stage takes the
            other one.
"""
import random
import struct
import sys
import threading

import game_server as gs

LOCK = threading.RLock()
ONLINE = {}            # regID -> Session
FILL_DELAY = 1.0       # seconds a new room waits for other players
STAGE_DELAY = 0.5      # seconds between a stage's end and the next stage's monsters (the client
                       # redraws its background meanwhile)
MAX_SESSIONS = 64
VERSION = '0300'
MP_COST = [20, 30, 30, 40, 30, 40, 20, 40, 30, 30, 50]     # skills 3..13
CPU_NAMES = ['Brutus', 'Cassia', 'Doran', 'Elva', 'Garth', 'Hilde', 'Ivo', 'Jora']
# missions: name (14 chars max), then per stage the monsters (name, hp, atk, def) before scaling
MISSIONS = [
    ('Bandit Camp', [[('Bandit', 30, 10, 3), ('Thief', 24, 8, 2)], [('Chief', 44, 12, 4)]]),
    ('Dark Forest', [[('Wolf', 30, 11, 3), ('Wolf', 30, 11, 3)], [('Troll', 50, 13, 5), ('Bat', 20, 9, 2)]]),
    ('Iron Keep', [[('Guard', 40, 12, 5), ('Archer', 30, 13, 3)], [('Knight', 50, 14, 6)],
                   [('Warlord', 70, 16, 7)]]),
]


# ---------------------------------------------------------------------------------------------
# wire helpers (framing from game_server)

def s(text, n):
    """A fixed-width string field, NUL padded, cut to n bytes."""
    return text.encode('latin-1', 'replace')[:n].ljust(n, b'\0')


def pack(fmt, *v):
    return struct.pack('<' + fmt, *v)


class Session:
    def __init__(self, sock, store):
        self.sock, self.store = sock, store
        self.id = None
        self.room = None
        self.wlock = threading.Lock()

    def send(self, cmd, ack=1, payload=b''):
        try:
            with self.wlock:
                self.sock.sendall(gs.frame(cmd, ack, payload))
        except OSError:
            pass

    @property
    def account(self):
        return account(self.store, self.id)


# ---------------------------------------------------------------------------------------------
# accounts and profiles

def account(store, regid):
    return store.accounts.get(regid) if regid else None


def character(acc):
    return acc.get('character') if acc else None


def profile(acc):
    """The account's multiplayer profile, made at first need from the uploaded character."""
    ch = character(acc)
    if 'mp' not in acc:
        acc['mp'] = {'nick': ch['name'][:8] or acc['id'][:8], 'start': 'Here I come!', 'win': 'Good fight!',
                     'equipped': [spec for spec, lv, eq in ch['skills'] if eq and 3 <= spec <= 13][:4],
                     'wins': 0, 'losses': 0, 'fame': ch['fame'], 'exp': 0, 'duel': 0, 'mission': 0,
                     'permit': 1}
    return acc['mp']


def skill_levels(ch):
    return {spec: lv for spec, lv, eq in ch['skills'] if 3 <= spec <= 13 and lv > 0}


def profiles(store):
    """Every account with an uploaded character has a profile (made on first need)."""
    return [(a['id'], profile(a)) for a in list(store.accounts.values()) if character(a)]


RANK_KEYS = {1: 'fame', 2: 'duel', 3: 'mission'}


def ranking(store, kind):
    """[(regID, profile)] best first: points, then ID."""
    key = RANK_KEYS[kind]
    return sorted(profiles(store), key=lambda e: (-e[1][key], e[0]))


def rank_of(store, kind, regid):
    for i, (rid, _) in enumerate(ranking(store, kind)):
        if rid == regid:
            return i + 1
    return 0


def valid_text(t, letters_only=False):
    ok = all(c.isalpha() for c in t) if letters_only else all(32 <= ord(c) < 127 for c in t)
    return ok


# ---------------------------------------------------------------------------------------------
# fighters and rooms

class Fighter:
    def __init__(self, seat, name, level, hp, atk, dfn, weapon, face, start='', winq='', session=None,
                 kind='cpu', skills=None, wins=0, losses=0):
        self.seat, self.name, self.level = seat, name, level
        self.hp = self.maxhp = hp
        self.mp, self.atk, self.dfn = 0, atk, dfn
        self.weapon, self.face, self.start, self.winq = weapon, face, start, winq
        self.session, self.kind, self.skills = session, kind, skills or {}
        self.wins, self.losses = wins, losses
        self.aid, self.aid_turns, self.atk_down = 99, 0, 0
        self.evades = self.dodged = 0

    @property
    def side(self):
        return self.seat % 2

    def join_payload(self):
        """514: seat, name, level, wins, losses, hp, weapon, face, quotes, platform, guild."""
        return (pack('B', self.seat) + s(self.name, 8) + pack('hiihBB', self.level, self.wins, self.losses,
                                                               self.hp, self.weapon, self.face)
                + s(self.start, 20) + s(self.winq, 20) + pack('B', 1) + s('', 8))


def human(session, seat):
    acc = session.account
    ch, p = character(acc), profile(acc)
    f = Fighter(seat, p['nick'], ch['level'], ch['max_hp'] + ch['add_hp'], ch['atk'] + ch['add_atk'],
                ch['def'] + ch['add_def'], 1 if ch['weapon'] else 0, ch['head'] & 3, p['start'], p['win'],
                session, 'human', skill_levels(ch), p['wins'], p['losses'])
    return f


class Room:
    count = 0

    def __init__(self, store, game_type):
        Room.count += 1
        self.no, self.store, self.type = Room.count, store, game_type
        self.fighters = {}
        self.started = False
        self.phase = 'wait'
        self.ready, self.choices = set(), {}
        self.turns = 0
        self.rng = random.Random(self.no)
        self.mission = 0
        self.stage = 0
        # background: scene (bits 6-7: 0 day, 1 night), floor (bits 4-5), front (bits 0-1) by room
        self.bg = ((self.no % 2) << 6) | ((self.no % 4) << 4) | ((self.no // 4) % 4)
        self.timer = None

    # seats -------------------------------------------------------------------------------------
    def seats(self):
        return (0, 1) if self.type == 0 else (0, 1, 2, 3)

    def human_seats(self):
        return (0, 2) if self.type == 2 else self.seats()

    def humans(self):
        return [f for f in self.fighters.values() if f.kind == 'human']

    def free_human_seat(self):
        for seat in self.human_seats():
            if seat not in self.fighters:
                return seat
        return None

    def room_info(self, seat):
        return pack('BBBB', self.bg, seat, self.type, self.mission)

    def send_all(self, cmd, payload=b'', ack=1):
        for f in self.humans():
            f.session.send(cmd, ack, payload)

    def add(self, f, announce=True):
        if announce:
            for h in self.humans():
                h.session.send(514, 1, f.join_payload())
        self.fighters[f.seat] = f

    # filling and starting ------------------------------------------------------------------------
    def level(self):
        hs = self.humans()
        return max(1, sum(h.level for h in hs) // max(1, len(hs)))

    def cpu(self, seat):
        lv = max(1, self.level() + self.rng.randint(-1, 1))
        name = self.rng.choice([n for n in CPU_NAMES if n not in [f.name for f in self.fighters.values()]])
        return Fighter(seat, name, lv, 40 + 10 * lv, 9 + 3 * lv, 3 + 2 * lv, self.rng.randint(0, 1),
                       30 + self.rng.randint(0, 3), 'On guard!', 'Well fought.')

    def fill(self):
        with LOCK:
            self.timer = None
            if self.started or not self.humans():
                return
            for seat in self.seats():
                if seat not in self.fighters and (self.type != 2 or seat % 2 == 0):
                    self.add(self.cpu(seat))
            self.start()

    def start(self):
        self.started = True
        if self.type == 2:
            self.mission = min(len(MISSIONS) - 1, self.level() // 5)
            self.stage = 0
            self.start_stage()
        else:
            self.begin_battle()

    def start_stage(self):
        """Seats the stage's monsters (1, 3), then 1037; the battle starts when the players are
        ready (1038)."""
        name, stages = MISSIONS[self.mission]
        lv = self.level()
        for seat, (mname, hp, atk, dfn) in zip((1, 3), stages[self.stage]):
            grow = 1 + self.stage // 2
            self.add(Fighter(seat, mname, lv + self.stage, hp * grow + 4 * lv, atk * grow + lv, dfn * grow,
                             0, 10, kind='monster'))
        self.phase = 'stage'
        self.ready = set()
        self.send_all(1037, s(name, 14) + pack('BB', len(stages), self.stage + 1))

    def begin_battle(self):
        self.phase = 'battle'
        self.ready = set()
        self.send_all(1024)

    # turns ---------------------------------------------------------------------------------------
    def living(self, side=None):
        return [f for f in sorted(self.fighters.values(), key=lambda f: f.seat)
                if f.hp > 0 and (side is None or f.side == side)]

    def over(self):
        return not self.living(0) or not self.living(1)

    def on_ready(self, seat):
        """1025 from a player (each turn, and once when its client sees the fight over)."""
        if self.phase == 'battle':
            self.ready.add(seat)
            self.advance()

    def advance(self):
        """When every player is ready: the stage or match ends, or the next turn's choice."""
        if not all(h.seat in self.ready for h in self.humans()):
            return
        self.ready = set()
        if self.over():
            if self.type == 2 and self.living(0) and self.stage + 1 < len(MISSIONS[self.mission][1]):
                self.phase = 'stage_end'
                self.stage += 1
                self.bg = ((self.bg ^ 0x40) & 0xF0) | (self.stage % 4)     # the other scene
                self.send_all(1031, pack('B', self.bg))
            else:
                self.finish()
            return
        self.turns += 1
        for f in self.fighters.values():
            if f.aid_turns > 0:
                f.aid_turns -= 1
                if f.aid_turns == 0:
                    f.aid = 99
        self.choices = {}
        self.phase = 'choose'
        waiting = [h for h in self.humans() if h.hp > 0]
        for h in waiting:
            h.session.send(1026)
        if not waiting:
            self.resolve()

    def on_choice(self, seat, target, act, acc):
        if self.phase != 'choose' or seat not in self.fighters or self.fighters[seat].hp <= 0:
            return
        self.choices[seat] = (target, act, acc)
        if all(h.seat in self.choices for h in self.humans() if h.hp > 0):
            self.resolve()

    def bot_choice(self, f):
        foes = self.living(1 - f.side)
        target = min(foes, key=lambda e: (e.hp, e.seat))
        if f.hp * 3 < f.maxhp and f.hp < target.hp:
            act = 1                          # low and losing: defend
        elif f.kind != 'monster' and target.hp > f.atk * 2 and self.turns % 3 == 0:
            act = 2                          # a strong foe: evade now and then
        else:
            act = 0
        if f.kind == 'monster' and act == 2:
            act = 1
        return target.seat, act, 50 + self.rng.randint(0, 50)

    def resolve(self):
        self.phase = 'battle'
        chosen = {}
        for f in self.living():
            chosen[f.seat] = self.choices.get(f.seat, (f.seat, 1, 0)) if f.kind == 'human' else self.bot_choice(f)
        entries = []
        for f in sorted(self.living(), key=lambda f: (-f.mp, f.seat)):
            if f.hp <= 0:
                continue
            target, act, acc = chosen[f.seat]
            e = self.act(f, target, act, acc, chosen)
            if e:
                entries.append(e)
        payload = bytes(chosen.get(seat, (0, 0, 0))[1] & 0xFF for seat in range(4))
        payload += pack('B', len(entries))
        seconds = b''
        for e in entries:
            payload += e[0]
            seconds += e[1]
        payload += pack('B', sum(1 for e in entries if e[1])) + seconds
        self.send_all(1028, payload)

    def act(self, f, target, act, acc, chosen):
        if act in (1, 2):
            return None                      # defend and evade only change how blows land
        if 3 <= act <= 13 and (f.skills.get(act, 0) <= 0 or f.mp < MP_COST[act - 3]):
            act, acc = 0, 60                 # an unlearned or unaffordable skill falls back to a strike
        if act >= 3:
            f.mp -= MP_COST[act - 3]
        if act in (9, 10):                   # heal self or an ally
            t = self.fighters.get(target)
            if not t or t.hp <= 0 or t.side != f.side:
                t = f
            t.hp = min(t.maxhp, t.hp + t.maxhp * (3 if act == 9 else 5) // 10)
            if act == 10:
                t.mp = min(100, t.mp + 20)
            return self.entry(f, act, t, 0, 2), b''
        if act in (11, 12, 13):              # side buff, 3 turns
            for m in self.living(f.side):
                m.aid, m.aid_turns = act, 3
            return self.entry(f, act, f, 0, 2), b''
        foes = self.living(1 - f.side)
        if not foes:
            return None
        t = self.fighters.get(target)
        if not t or t.hp <= 0 or t.side == f.side:
            t = foes[0]
        if act >= 3:
            acc = 100
        reaction, result = self.strike(f, t, act, acc, chosen)
        second = b''
        if act == 8:
            others = [o for o in foes if o is not t and o.hp > 0]
            if others:
                r2, _ = self.strike(f, others[0], act, acc, chosen, counter=False)
                second = pack('BBhB', others[0].seat, r2, others[0].hp, others[0].mp)
        f.mp = min(100, f.mp + 20)
        e = self.entry(f, act, t, reaction, result, bool(second))
        return e, second

    def strike(self, f, t, act, acc, chosen, counter=True):
        """Applies one blow; returns (target reaction, result)."""
        t_act = chosen.get(t.seat, (0, 0, 0))[1]
        if t_act == 2 and act != 5:
            t.evades += 1
            if t.evades % 2 == 1:            # dodged
                t.dodged += 1
                if counter and t.dodged % 2 == 0:
                    f.hp = max(0, f.hp - max(1, t.atk * 60 // 100 - f.dfn // 2))
                    return 2, 3
                return 2, 2
        atk = f.atk * (13 if f.aid in (11, 13) else 10) // 10 - f.atk_down
        dfn = 0 if act == 4 else t.dfn * (13 if t.aid in (12, 13) else 10) // 10
        dmg = max(1, atk * acc // 100 - dfn // 2)
        dmg = dmg * {3: 3, 6: 4, 5: 2, 7: 2, 8: 2}.get(act, 2) // 2
        if acc == 100 and act == 0:
            dmg = dmg * 3 // 2
        if t_act == 1:
            dmg = max(1, dmg // 2)
        if act == 7:
            t.atk_down = min(t.atk // 2, t.atk_down + max(1, t.atk // 5))
        t.hp = max(0, t.hp - dmg)
        t.mp = min(100, t.mp + 10)
        return 1, 1 if acc == 100 else 2

    @staticmethod
    def entry(f, act, t, reaction, result, second=False):
        return pack('BBhBBBhBBB', f.seat, act, f.hp, max(0, f.mp), t.seat, reaction, t.hp, max(0, t.mp),
                    1 if second else 0, result)

    # end -----------------------------------------------------------------------------------------
    def finish(self):
        self.phase = 'done'
        store = self.store
        for h in self.humans():
            acc = h.session.account
            p = profile(acc)
            won = bool(self.living(h.side))
            foes = [f for f in self.fighters.values() if f.side != h.side]
            flv = sum(f.level for f in foes) // max(1, len(foes))
            kind = 3 if self.type == 2 else 2
            before = rank_of(store, kind, acc['id'])
            grade = 0
            if self.type == 2:
                cleared = self.stage + (1 if won else 0)
                side = [f for f in self.fighters.values() if f.side == h.side]
                kept = sum(f.hp for f in side) * 100 // max(1, sum(f.maxhp for f in side))
                if won:
                    grade = max(0, min(9, kept // 12 + 2 - max(0, self.turns - 3 * len(MISSIONS[self.mission][1])) // 2))
                gold, fame, exp = 40 * cleared + 10 * grade, 3 * cleared + grade, 30 * cleared + 5 * grade
                if won:
                    p['mission'] += grade + 1
            else:
                n = len(foes)
                gold, fame, exp = ((20 + 10 * flv) * n, (4 + flv) * n, (15 + 5 * flv) * n) if won else (5, 0, 5 + flv)
                p['duel'] = max(0, p['duel'] + (10 * n if won else -5))
                if won:
                    p['wins'] += 1
                else:
                    p['losses'] += 1
            p['fame'] += fame
            p['exp'] += exp
            acc['server_gold'] = min(gs.GOLD_MAX, acc['server_gold'] + gold)   # the shop's safe
            acc['fame'] += fame                    # left for the single game (shop 258)
            acc['exp'] += exp
            now = rank_of(store, kind, acc['id'])
            sign = 0 if now == before else (1 if now < before else 2)
            h.session.send(1032, 1, pack('BhBhh', 1 if won else 0, gold, grade, fame, exp) + s('NONE', 15)
                           + pack('iBiB', now, sign, abs(before - now), 0))
        self.close()

    def close(self):
        self.phase = 'done'
        for h in self.humans():
            if h.session.room is self:
                h.session.room = None
        if self.timer:
            self.timer.cancel()
        if self in ROOMS:
            ROOMS.remove(self)

    def leave(self, session):
        """A player left (disconnect): the others see the seat emptied (1035)."""
        for seat, f in list(self.fighters.items()):
            if f.session is session:
                del self.fighters[seat]
                session.room = None
                self.send_all(1035, pack('B', seat))
        if not self.humans():
            self.close()
        elif self.phase == 'choose' and all(h.seat in self.choices for h in self.humans() if h.hp > 0):
            self.resolve()
        elif self.phase == 'battle' and self.ready:
            self.advance()


ROOMS = []


def locked(fn):
    def run():
        with LOCK:
            fn()
    return run


def seat_in_new_room(session, game_type):
    room = Room(session.store, game_type)
    ROOMS.append(room)
    return room


def enter(session, room, seat, reply):
    """Puts the player in the room: its reply (513/769/770), the others announced both ways."""
    session.room = room
    session.send(reply, 1, room.room_info(seat))
    others = list(room.fighters.values())
    room.add(human(session, seat))
    for f in others:
        session.send(514, 1, f.join_payload())


# ---------------------------------------------------------------------------------------------
# handlers: (session, reader) under LOCK

def on_login(se, r):                              # 262: str12 regID, str4 version
    regid, ver = r.str(12), r.str(4)
    acc = account(se.store, regid)
    if ver != VERSION:
        return se.send(263, -1)
    if not character(acc):
        return se.send(263, -2)
    if regid not in ONLINE and len(ONLINE) >= MAX_SESSIONS:
        return se.send(263, -9)
    old = ONLINE.get(regid)
    if old and old is not se:
        old.send(280, 1)
        drop(old)
        try:
            old.sock.close()
        except OSError:
            pass
    se.id = regid
    ONLINE[regid] = se
    ch, p = character(acc), profile(acc)
    eq = [x for x in p['equipped'] if skill_levels(ch).get(x, 0) > 0][:4]
    se.send(263, 1, s(p['nick'], 8) + pack('BhiihhhB', ch['head'] & 3, ch['level'], p['wins'], p['losses'],
                                           ch['max_hp'] + ch['add_hp'], ch['atk'] + ch['add_atk'],
                                           ch['def'] + ch['add_def'], 1 if ch['weapon'] else 0)
            + bytes(eq + [99] * (4 - len(eq))) + s(p['start'], 20) + s(p['win'], 20) + bytes(MP_COST)
            + pack('BBBB', 1, 99, 99, 1 if notices(se.store) else 0) + s('', 8) + s('', 8) + bytes(3))


def notices(store):
    return store.notices


def on_notice(se, r):                             # 258: int32 index (1-based)
    idx = r.int()
    ns = notices(se.store)
    if not 1 <= idx <= len(ns):
        return se.send(259, -1)
    lines = (list(ns[idx - 1]) + [''] * 4)[:4]
    se.send(259, 1, b''.join(s(t, 16) for t in lines) + pack('B', 1 if idx < len(ns) else 0))


def on_get_permit(se, r):                         # 288
    se.send(289, 1, pack('i', profile(se.account)['permit']))


def on_set_permit(se, r):                         # 290: int32 permit
    v = r.int()
    if v not in (0, 1):
        return se.send(291, -1)
    profile(se.account)['permit'] = v
    se.send(291, 1)


def on_join(se, r):                               # 512: byte game type
    gt = r.byte()
    if gt not in (0, 1, 2):
        return se.send(513, -1, bytes(4))
    if se.room:
        return se.send(513, -11, bytes(4))
    for room in ROOMS:
        seat = room.free_human_seat()
        if room.type == gt and not room.started and seat is not None:
            enter(se, room, seat, 513)
            if room.free_human_seat() is None:
                room.timer.cancel()
                room.fill()
            return
    room = seat_in_new_room(se, gt)
    enter(se, room, 0, 513)
    room.timer = threading.Timer(FILL_DELAY, room.fill)
    room.timer.daemon = True
    room.timer.start()


def on_request(se, r):                            # 768: byte game type, str12 target ID
    gt, target = r.byte(), r.str(12)
    other = ONLINE.get(target)
    if target == se.id:
        ack = -12
    elif not character(account(se.store, target)):
        ack = -4
    elif not other:
        ack = -3
    elif other.room or se.room:
        ack = -5
    elif profile(other.account)['permit'] == 0:
        ack = -16
    else:
        ack = 1
    if ack != 1 or gt not in (0, 1, 2):
        return se.send(769, ack if ack != 1 else -1, bytes(4))
    room = seat_in_new_room(se, gt)
    enter(se, room, 0, 769)
    enter(other, room, 2 if gt == 2 else 1, 770)
    room.fill()


def on_ready_stage(se, r):                        # 1038
    room = se.room
    if room and room.phase == 'stage':
        room.ready.add(room_seat(se))
        if all(h.seat in room.ready for h in room.humans()):
            room.begin_battle()


def on_next_stage(se, r):                         # 1036
    room = se.room
    if room and room.phase == 'stage_end':
        room.ready.add(room_seat(se))
        if all(h.seat in room.ready for h in room.humans()):
            for seat in (1, 3):
                room.fighters.pop(seat, None)
            room.phase = 'stage'
            room.timer = threading.Timer(STAGE_DELAY, locked(room.start_stage))
            room.timer.daemon = True
            room.timer.start()


def room_seat(se):
    for f in se.room.fighters.values():
        if f.session is se:
            return f.seat
    return -1


def on_turn_ready(se, r):                         # 1025
    if se.room:
        se.room.on_ready(room_seat(se))


def on_fight(se, r):                              # 1027: byte target seat, byte act, byte accuracy
    target, act, acc = r.byte(), r.byte(), r.byte()
    if se.room and 0 <= act <= 13:
        se.room.on_choice(room_seat(se), target, act, max(0, min(100, acc)))


def on_records(se, r):                            # 1296
    p = profile(se.account)
    se.send(1297, 1, pack('iii', p['fame'], p['duel'], p['mission']))


def on_attributes(se, r):                         # 1287
    ch = character(se.account)
    se.send(1288, 1, pack('hhhhhhhh', ch['max_hp'], ch['add_hp'], ch['max_vigor'], ch['add_vigor'],
                          ch['atk'], ch['add_atk'], ch['def'], ch['add_def']))


def on_skills(se, r):                             # 1289
    lv = sorted(skill_levels(character(se.account)).items())
    se.send(1290, 1, pack('B', len(lv)) + b''.join(pack('BB', k, v) for k, v in lv))


def on_set_skills(se, r):                         # 1291: 4 bytes, learned skill ids padded with 99
    ids = [r.byte() for _ in range(4)]
    learned = skill_levels(character(se.account))
    chosen = [i for i in ids if i != 99]
    if any(i not in learned for i in chosen) or len(set(chosen)) != len(chosen):
        return se.send(1292, -1)
    profile(se.account)['equipped'] = chosen
    se.send(1292, 1)


def on_etc(se, r):                                # 1298
    acc = se.account
    p = profile(acc)
    se.send(1299, 1, pack('iii', p['exp'], p['fame'], acc['server_gold']))


def on_quote(se, r, reply, key):                  # 1282 / 1284: str20
    text = r.str(20)
    if len(text) > 20 or not valid_text(text):
        return se.send(reply, -49)
    profile(se.account)[key] = text
    se.send(reply, 1)


def on_nick(se, r):                               # 1280: str8
    nick = r.str(8)
    if not valid_text(nick, letters_only=True):
        return se.send(1281, -49)
    if not 0 < len(nick) <= 8:
        return se.send(1281, -15)
    for rid, p in profiles(se.store):
        if rid != se.id and p['nick'].lower() == nick.lower():
            return se.send(1281, -6)
    profile(se.account)['nick'] = nick
    se.send(1281, 1)


def on_my_rank(se, r):                            # 1300: byte type (1 fame, 2 duel, 3 mission)
    kind = r.byte()
    if kind not in RANK_KEYS:
        return se.send(1301, -1, bytes(8))
    profile(se.account)
    se.send(1301, 1, pack('ii', rank_of(se.store, kind, se.id), profile(se.account)[RANK_KEYS[kind]]))


def on_ranking(se, r):                            # 1293: byte type*10 + list, int32 page
    code = r.byte()
    kind, which = code // 10, code % 10
    if kind not in RANK_KEYS or which not in (1, 2):
        return se.send(1294, -1)
    table = ranking(se.store, kind)
    if which == 1:
        lo = 0
    else:
        me = rank_of(se.store, kind, se.id) - 1
        lo = max(0, min(me - 1, len(table) - 3))
    part = [(lo + i + 1, rid, p) for i, (rid, p) in enumerate(table[lo:lo + 3])]
    se.send(1294, 1, pack('B', len(part)) + b''.join(pack('i', n) + s(p['nick'], 12) + pack('i', p[RANK_KEYS[kind]])
                                                     for n, rid, p in part))


LOGGED_OUT = {262}
HANDLERS = {
    262: on_login, 258: on_notice, 288: on_get_permit, 290: on_set_permit, 512: on_join,
    768: on_request, 1038: on_ready_stage, 1036: on_next_stage, 1025: on_turn_ready, 1027: on_fight,
    1296: on_records, 1287: on_attributes, 1289: on_skills, 1291: on_set_skills, 1298: on_etc,
    1282: lambda se, r: on_quote(se, r, 1283, 'start'), 1284: lambda se, r: on_quote(se, r, 1285, 'win'),
    1280: on_nick, 1300: on_my_rank, 1293: on_ranking,
}


def drop(se):
    """Ends a session: out of its room, off the online list."""
    if se.room:
        se.room.leave(se)
    if se.id and ONLINE.get(se.id) is se:
        del ONLINE[se.id]
    se.id = None


def post_notice(store):
    """The stand-in's own notice (4 lines of 16), posted once: how its rooms fill."""
    with store.lock:
        if not getattr(store, 'mp_notice', False):
            store.mp_notice = True
            store.notices.append(['Stand-in server', 'Rooms fill with', 'CPU fighters', 'after %g s.' % FILL_DELAY])


def handle_connection(sock, store):
    post_notice(store)
    se = Session(sock, store)
    try:
        while True:
            got = gs.read_frame(sock)
            if got is None:
                break
            cmd, r = got
            if cmd == 0x119:                       # the client leaves
                break
            handler = HANDLERS.get(cmd)
            if handler is None or (se.id is None and cmd not in LOGGED_OUT):
                continue                           # pings (0x999F) and requests before login
            with LOCK, store.lock:          # this module's rooms, then the shared accounts
                handler(se, r)
    except (OSError, ValueError, struct.error) as e:
        print('mp %s closed: %r' % (se.id, e), file=sys.stderr, flush=True)
    finally:
        with LOCK, store.lock:
            drop(se)
        try:
            sock.close()
        except OSError:
            pass
