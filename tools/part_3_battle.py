"""Part 3, the battle: missions (mission, side, ruler, brief tables), the ruler's and the generals'
dialogues, stage and map files, the generals, the sprite sheets and frame tables of the hero, the
generals, the monsters, the weapons and the effects, the map tiles, the battle HUD, and the ending
scripts with their pictures.

Two missions: mission 1 (two sides; two pages, a monster on the first page, the enemy general on the
second) opens mission 2 (one page), whose enemy general ends the game with ending 0.
"""
import struct
from assets import png, write, scr, scr_set, name, triangles, _png

# ---------------------------------------------------------------- art helpers
def outline(fname, w, h, rgb, t=2):
    """A w x h rectangular frame t px thick (one shape), clear inside."""
    rows = []
    for y in range(h):
        row = bytearray()
        for x in range(w):
            edge = x < t or y < t or x >= w - t or y >= h - t
            row += bytes(rgb) + b'\xff' if edge else b'\0\0\0\0'
        rows.append(row)
    write(fname, _png(w, h, 6, rows))

def img(table, i, w, h, rgb, shape='rect'):
    png(name(table, i) + '.png', w, h, rgb, shape)

def sprites(table, frames):
    """mdat sprite table: count, then count x {x, y, w, h, ancX, ancY} as s16 LE."""
    assert len(frames) < 256
    write(name('mdat', table), bytes([len(frames)]) + b''.join(struct.pack('<6h', *f) for f in frames))

def same(table, n, w, h, ax, ay):
    sprites(table, [(0, 0, w, h, ax, ay)] * n)

N = 64   # frames in every figure and effect table; the frame tables in Constants_array stay below it

# ---------------------------------------------------------------- figures
# The frame tables (Constants_array g_hero*, g_mon*) use frame 4k + d for a pose k seen in
# direction d (0 down, 1 left, 2 up, 3 right); one solid shape per sheet, so only the weapon's
# place (its frame's anchor) shows the facing.
BODY, HEAD = (0, 0, 16, 18, 8, 12), (0, 0, 14, 12, 7, 24)
def weapon(table, length):
    # in front of the figure: below, left, above, right
    at = [(-5, 0), (14, 14), (-5, 6 + length), (-10, 14)]
    sprites(table, [(0, 0, 4, length, at[n % 4][0], at[n % 4][1]) for n in range(N)])

img('imgchar', 44, 16, 18, (40, 90, 200))                 # body (hero and generals)
img('imgchar', 45, 26, 8, (30, 30, 30), 'disc')           # shadow
for h, rgb in enumerate([(250, 210, 170), (230, 190, 120), (200, 150, 110), (160, 110, 80)]):
    img('imgchar', 46 + h, 14, 12, rgb, 'disc')           # hero heads by face
for f, rgb in enumerate([(220, 40, 40), (200, 120, 30), (150, 30, 150), (60, 160, 60), (200, 200, 40), (90, 40, 20)]):
    img('imgchar', 50 + f, 14, 12, rgb, 'disc')           # general heads by face 1..6
img('imgchar', 42, 4, 22, (220, 220, 230))                # long weapon
img('imgchar', 43, 4, 14, (170, 170, 180))                # short weapon
img('imgchar', 56, 18, 20, (150, 30, 30))                 # soldier (201, 203)
img('imgchar', 57, 18, 20, (110, 60, 160))                # archer (202)

# portraits of the rulers and generals (imgchar 0..37), 46x46, a colour each
import colorsys
for i in range(38):
    img('imgchar', i, 46, 46, tuple(int(255 * c) for c in colorsys.hsv_to_rgb(i / 38, .6, .8)))

for t in (45, 46, 68, 69):
    same(t, N, *BODY[2:])                                  # hero / general body, base and skill sets
for t in list(range(47, 55)) + list(range(70, 82)):
    same(t, N, *HEAD[2:])                                  # hero and general heads, base and skill sets
for t in (87, 88, 89, 90):
    weapon(t, 22)                                          # long: hero, general, hero skill, general skill
for t in (91, 92, 93, 94):
    weapon(t, 14)                                          # short
for t in (82, 83):
    same(t, N, 18, 20, 9, 16)                              # monsters

# ---------------------------------------------------------------- effects
img('imgeff', 0, 16, 16, (255, 230, 60), 'disc')          # hit spark (mdat 55)
img('imgeff', 1, 10, 10, (240, 240, 240), 'disc')         # dash dust (mdat 56)
img('imgeff', 2, 24, 6, (200, 230, 255))                   # sword trail (mdat 86)
img('imgeff', 44, 30, 30, (255, 255, 160), 'disc')        # buff light (mdat 98)
same(55, 8, 16, 16, 8, 18)
same(56, 16, 10, 10, 5, 2)
sprites(86, [(0, 0, 24, 6, [12, 30, 12, -6][n // 6 % 4], [-8, 10, 28, 10][n // 6 % 4]) for n in range(24)])
same(98, 6, 30, 30, 15, 25)
# effect pictures imgeff 3..43 are drawn whole; the g_eff* tables name them (value - 27)
for i in range(3, 44):
    img('imgeff', i, 24, 24, ((i * 53) % 200 + 55, (i * 97) % 200 + 55, (i * 31) % 200 + 55), 'disc')
for t in range(57, 68):
    same(t, N, 24, 24, 12, 20)                             # skill, potion and thrown-item effect frames

# ---------------------------------------------------------------- battle HUD and map arrows
for i, (w, h, way) in zip(range(17, 21), [(18, 26, 'down'), (26, 18, 'left'), (18, 26, 'up'), (26, 18, 'right')]):
    triangles(name('imgui', i) + '.png', w, h, [(0, 0, w, h, way, (255, 255, 255))])   # page exits; 18, 20: the safe's
img('imgui', 22, 120, 30, (80, 80, 80))                   # loading
img('imgui', 44, 28 * 19, 28, (230, 170, 40))             # skill icons by skill - 12
img('imgui', 45, 28 * 19, 28, (110, 110, 110))            # the same, grey
img('imgui', 52, 14, 10, (255, 255, 255))                 # "Lv" mark in the enemy box
img('imgui', 78, 120, 25, (60, 40, 30))                   # top-left bar
img('imgui', 83, 121, 25, (60, 40, 30))                   # top-right bar
img('imgui', 79, 120, 61, (170, 20, 20))                  # bottom-left panel: the HP orb shows red
img('imgui', 82, 120, 61, (20, 50, 170))                  # bottom-right panel: the MP orb shows blue
img('imgui', 81, 8, 8, (120, 200, 60))                    # loaded with the HUD, not drawn
png('ball_black.png', 35, 35, (0, 0, 0))                   # covers the spent part of each orb
for i in range(3):
    outline('skill_icon_eff%d.png' % i, 36, 36, (255, 220, 80 + 60 * i))
outline('skill_icon_eff3.png', 60, 66, (255, 255, 255), 3)
for s in range(2):
    for i in range(4):
        outline('eff_quick_slot%d_%d.png' % (s, i), 62, 46, (255, 220, 80 + 50 * i) if i < 3 else (255, 255, 255), 2 if i < 3 else 3)

# ---------------------------------------------------------------- tiles (tile id t = tile00_tt.png)
png('tile00_01.png', 27, 27, (70, 130, 60))                # 1 grass
png('tile00_02.png', 27, 27, (110, 90, 70))                # 2 wall

# ---------------------------------------------------------------- maps and stages
GRASS, WALL = 1, 2
def mapfile(m, w, h, walls, open_cells=()):
    """Map of mission m: ground everywhere, wall on the outer ring and at `walls` (blocked),
    except the ring cells in open_cells (walkable: where monsters enter)."""
    blocked = [[x in (0, w - 1) or y in (0, h - 1) for x in range(w)] for y in range(h)]
    for x, y in open_cells:
        blocked[y][x] = False
    for x, y in walls:
        blocked[y][x] = True
    l0 = bytes([GRASS] * (w * h))
    l1 = bytes(WALL if blocked[y][x] else 0 for y in range(h) for x in range(w))
    l2 = bytes(w * h)
    attr = bytes(1 if blocked[y][x] else 0 for y in range(h) for x in range(w))
    write(name('mdat', m - 1), bytes([w, h, 0]) + l0 + l1 + l2 + attr)

def page(mov, per, queue, evt=0):
    """19 bytes: exits (down, left, up, right), live monsters at once, 6 x {kind, count}, evtItem, evt."""
    q = [x for k in queue for x in k] + [0] * (12 - 2 * len(queue))
    return bytes(mov) + bytes([per]) + bytes(q) + bytes([0, evt])

# Monsters and generals come from the stage's queue, through a page's open sides (a map event can
# only name ids of 200 and more, and the code takes 200 as a general but names it as a monster).
def stagefile(m, sides):
    write(name('edat', m - 1), bytes(20) + b''.join(b''.join(p) for p in sides))

RIGHT, LEFT, DOWN = (0, 0, 0, 1), (0, 1, 0, 0), (1, 0, 0, 0)
# mission 1: 16 x 9 tiles, two pages side by side; a wall at (1..3, 2) on the first page
mapfile(1, 16, 9, walls=[(1, 2), (2, 2), (3, 2)])
stagefile(1, [
    [page(RIGHT, 1, [(201, 1)]), page(LEFT, 2, [(201, 1), (1, 1)])],      # side 1: general 1 on page 2
    [page(RIGHT, 1, [(2, 1)]), page(LEFT, 1, [(201, 1)])],                 # side 2: general 2 at once
])
# mission 2: one page, monsters enter from below
mapfile(2, 9, 9, walls=[], open_cells=[(x, 8) for x in range(1, 8)])
stagefile(2, [[page(DOWN, 2, [(201, 1), (3, 1)])]])

# ---------------------------------------------------------------- tables (GOArr header + rows)
def table(widths, rows):
    out = bytearray([len(widths)] + list(widths))
    for row in rows:
        for wd, v in zip(widths, row):
            if isinstance(v, str):
                b = v.encode()[:wd]; out += b + b'\0' * (wd - len(b))
            elif isinstance(v, (list, tuple)):
                out += bytes(v) + bytes(wd - len(v))
            else:
                out += (v & (1 << 8 * wd) - 1).to_bytes(wd, 'little')
    return bytes(out)

# MISSION (edat 48): name[30], next[6] (listed after this one is done; record 0 = new game), offset
# into SIDEINFO/BRIEF, side count. 46 records: a won ending names a random hidden mission 1..45.
missions = [('', [1], 0, 1), ('Border Fort', [2], 0, 2), ('Dark Castle', [1, 2], 2, 1)]
missions += [('Mission %d' % k, [], 0, 1) for k in range(3, 46)]
write(name('edat', 48), bytes([9, 30, 1, 1, 1, 1, 1, 1, 1, 1])
      + table([30, 6, 1, 1], missions)[5:])

# SIDEINFO (edat 50): ruler, start x, y, enemy palette, enemy general, ending (0 none, 1..199 the
# general of the closing talk, 200+ ending n-200), defeat ending, pay, clear time (s), enemy level.
write(name('edat', 50), table([1, 1, 1, 1, 1, 1, 1, 1, 2, 1], [
    (1, 2, 4, 0, 1, 1, 0, 2, 300, 1),      # mission 1, side 1
    (2, 4, 4, 0, 2, 0, 0, 5, 300, 3),      # mission 1, side 2
    (1, 4, 3, 0, 3, 200, 0, 4, 300, 2),    # mission 2
]))
# RULER (edat 55): name[14], portrait (imgchar)
write(name('edat', 55), table([14, 1], [('King Aldo', 1), ('Queen Mira', 2)]))
# GENERAL (edat 46): name[11], face (1..6), field colour, weapon (even short, odd long), 4 skills,
# portrait, kind, atk, def, hp (each below 128: the code reads them as signed bytes); row = id - 1
write(name('edat', 46), table([11, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1], [
    ('Garon', 1, 0, 1, 1, 0, 0, 0, 3, 0, 2, 1, 30),
    ('Brute', 2, 0, 0, 1, 0, 0, 0, 4, 0, 120, 60, 120),
    ('Vex', 3, 0, 1, 1, 0, 0, 0, 5, 0, 4, 1, 40),
]))

def lines(fname, texts):
    """u16 count, u16 absolute offsets[count + 1], the lines."""
    body = [t.encode() for t in texts]
    off = 2 + 2 * (len(body) + 1)
    offs = []
    for b in body:
        offs.append(off); off += len(b)
    offs.append(off)
    write(fname, struct.pack('<%dH' % (len(body) + 2), len(body), *offs) + b''.join(body))

# BRIEF (edat 56): mission offset + side; '|' breaks a line
lines(name('edat', 56), [
    'Raiders hold|the old fort.|Drive them out|and beat Garon.',
    'Keep the fort|for the raiders.|Brute comes at|once. He is strong.',
    'Vex rules the|castle. Beat him|to end the war.',
])
# EVENT1 (edat 57): the ruler (odd) and the hero (even), two lines per mission taken
lines(name('edat', 57), [('Go now and win.' if i % 2 == 0 else 'Yes. I will.') for i in range(58)])
# EVENT2 (edat 58): lines 21..23 when a general comes: general, hero, general
lines(name('edat', 58), [''] * 21 + ['You will not pass!', 'Stand aside.', 'Then fight me!'])
# EVENT3 (edat 59): five lines after the stage from (friendship / 10) * 5
lines(name('edat', 59), [['You fight well.', 'Thank you.', 'I give up.', 'Go in peace.', 'We will meet again.'][i % 5] for i in range(50)])

# ---------------------------------------------------------------- endings
# Ending t (0..23) is in edat 64 + t / 6: its talk runs from g_endingIdx[2t], its pictures
# ("N|text": picture imgui N + 1) from g_endingIdx[2t + 1], to g_endingIdx[2t + 2]; the numbers
# count on across the four files. Ending 0 takes line 2 from gamestr 1 and line 5 from gamestr 0.
ending0 = ['3|The war is over.', 'We won at last.', '0|(gamestr 1)', '1|The hero came home.|Peace came back.',
           '2|The land grew green again.', '3|(gamestr 0)']
def ending(t):
    return ['The end of road %d.' % (t + 1), '%d|Another story ends.' % (t % 15 + 1)]
for g in range(4):
    scr(name('edat', 64 + g), [l for t in range(6 * g, 6 * g + 6) for l in (ending0 if t == 0 else ending(t))])
scr_set('gamestr.scr', {0: 'Songs tell of the hero.', 1: 'You saved us all.'}, 71)
scr_set(name('edat', 54), {38 + t: ('Peace' if t == 0 else 'Ending %d' % (t + 1)) for t in range(24)}, 62)
for i in [2] + list(range(4, 12)) + list(range(13, 17)):   # 3 and 12 are the opening's (part 2)
    img('imgui', i, 160, 100, ((i * 41) % 180 + 50, (i * 67) % 180 + 50, (i * 23) % 180 + 50))
