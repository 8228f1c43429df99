"""Part 6, multiplayer (MPGameCanvas): the plain-named images it loads (createImage(name) reads
name + ".png") and the .SP2 sprite tables of its fighters.

A fighter is drawn from parts, each a frame of a .SP2 table cut from its sheet: shadow, body, head,
weapon (left-side sheets X.png, right-side mirrored sheets X_r.png; the body is blue on the left,
red on the right). Every frame of a table is the whole sheet, so fighters slide but do not animate.
Effect tables (sword trails, skill effects) have empty frames; the buff mark (spreff3) shows a bar
over the head. .SP2: byte count, then per frame x, y (unsigned), w, h, offx, offy (signed); the
part is drawn at (x - offx, feet y - offy). The turn counter's digits and "TURN" label (gnum3) are
drawn from the game's glyph strip so they stay readable, and so are the words of the main menu's
pictures and of the action keys.
"""
import struct
from assets import glyphs, labels, png, write, _png

FRAMES = 50          # frame indexes within a table stay below 50 (the backDraw_ tables' length)


def sheet(fname, w, h, cells):
    """A w x h RGBA image, transparent, with solid cells [(x, y, w, h, rgb)]."""
    px = [[None] * w for _ in range(h)]
    for cx, cy, cw, ch, rgb in cells:
        for y in range(cy, cy + ch):
            for x in range(cx, cx + cw):
                px[y][x] = rgb
    write(fname, _png(w, h, 6, [b''.join(bytes(c) + b'\xff' if c else b'\0\0\0\0' for c in row) for row in px]))


def sp2(fname, frame, n=FRAMES):
    write(fname, bytes([n]) + struct.pack('<BBbbbb', *frame) * n)


# -- menus ---------------------------------------------------------------------------------------
MENU = [((200, 60, 60), 'Duel'), ((60, 160, 60), 'Mission'), ((60, 90, 200), 'Character'), ((150, 150, 150), 'Options'),
        ((200, 180, 60), 'Help'), ((160, 80, 200), 'Ranking')]
for i, (rgb, word) in enumerate(MENU):                          # menu picture per main-menu row: its word, dark on the light
    labels('mpic%d.png' % i, 80, 70, [(rgb, word)], top=-26, step=8, text_rgb=(0, 0, 0) if i in (3, 4) else (255, 255, 255))
sheet('ui_menuicon2.png', 24, 15, [(0, 0, 12, 15, (255, 220, 60)), (12, 0, 12, 15, (110, 110, 110))])  # cursor | dot
png('menuarrow1.png', 9, 9, (255, 220, 60))
png('ui_borderh.png', 8, 4, (150, 150, 150))
png('ui_borderv.png', 4, 8, (150, 150, 150))
png('ui_titlebox2.png', 134, 24, (70, 70, 70))
png('ui_back.png', 52, 24, (40, 40, 40))
png('gamevillogo.png', 120, 40, (200, 40, 40))
png('outro.png', 200, 42, (90, 90, 90))
# box corners: left half drawn at the left corner, right half at the right corner
png('ui2.png', 10, 5, (173, 170, 173))
png('ui3.png', 10, 5, (173, 170, 173))

# -- battle ui -----------------------------------------------------------------------------------
ATTACK, DEFEND, EVADE, SKILL = (220, 60, 60), (60, 100, 220), (60, 200, 90), (230, 190, 40)
labels('ui15.png', 23, 23, [(ATTACK, 'Atk')], top=-4, step=7)                                  # right key
labels('ui16.png', 23, 23, [(DEFEND, 'Def')], top=-4, step=7)                                  # left key
labels('ui17.png', 23, 23, [(EVADE, 'Eva')], top=-4, step=7, text_rgb=(0, 0, 0))               # up key
labels('ui18.png', 23, 23, [(SKILL, 'Skl')], top=-4, step=7, text_rgb=(0, 0, 0))               # down key, a skill affordable
labels('ui19.png', 23, 23, [((90, 90, 90), 'Skl')], top=-4, step=7, text_rgb=(170, 170, 170))  # down key, none affordable
png('ui34.png', 22, 16, (255, 255, 255), 'disc')   # accuracy pointer (centred on its point)
png('ui35.png', 45, 10, (120, 120, 120))          # accuracy bar, middle
png('ui36.png', 14, 10, (220, 60, 60))            # accuracy bar, target end
png('ui37.png', 26, 10, (80, 80, 80))             # accuracy bar, start
png('ui38.png', 24, 4, (255, 230, 80))            # target mark (blinks)
png('ui49.png', 40, 10, (255, 150, 40))           # hit mark
png('ui52.png', 44, 12, (255, 215, 0))            # perfect hit (100)
png('ui53.png', 60, 12, (140, 140, 140))          # late hit (20)
sheet('ui48.png', 16, 24, [(0, 0, 16, 12, (250, 65, 0)), (0, 12, 16, 12, (255, 160, 60))])  # target arrow, 2 frames

# action panel: base (act0 strike, act1 other), action icon (act2..5), face (act6..11, act12..17:
# face 0..3, CPU, monster); bases and faces are double width (half drawn, mirrored on the right)
png('act0.png', 38, 19, (110, 50, 50))
png('act1.png', 38, 19, (50, 50, 110))
for i, rgb in enumerate([ATTACK, DEFEND, EVADE, SKILL]):
    png('act%d.png' % (i + 2), 18, 15, rgb)
FACES = [(230, 160, 120), (120, 200, 230), (200, 120, 220), (150, 220, 120)]
for i, rgb in enumerate(FACES + [(170, 170, 170), (70, 160, 70)]):
    png('act%d.png' % (i + 6), 34, 19, rgb)
    png('act%d.png' % (i + 12), 34, 19, tuple(c * 3 // 4 for c in rgb))
for i, rgb in enumerate(FACES):
    png('face%d.png' % i, 54, 12, rgb)   # top/bottom bar portrait (28 px each side)

# numbers: gnum3 = digits 0-9 in 12x13 cells, then "TURN" at x 120 (52 wide); the others unused
rows = glyphs()
def glyph_cells(ch, x0, rgb):
    g = ord(ch) - 33
    return [(x0 + x, y - 2, 1, 1, rgb) for y in range(2, 15) for x in range(8) if rows[y][g * 8 + x] == '1']
cells = [(120, 0, 52, 13, (60, 40, 20))]
for d in range(10):
    cells += glyph_cells(str(d), d * 12 + 2, (255, 227, 181))
for i, ch in enumerate('TURN'):
    cells += glyph_cells(ch, 126 + i * 10, (255, 227, 181))
sheet('gnum3.png', 172, 13, cells)
for i in (0, 1, 2, 4, 5, 6, 7):
    png('gnum%d.png' % i, 12, 13, (255, 227, 181))

# battle background (drawBg): front hills 0-3, scene 0 sky/ground/mountain/tree/bush 4-8, scene 1
# (night) 9-13, floor 14-17
for i in range(4):
    png('gamebg%d.png' % i, 240, 20, (100 + 20 * i, 120, 90))
for base, sky, ground in ((4, (150, 200, 255), (110, 170, 90)), (9, (40, 50, 100), (50, 90, 60))):
    png('gamebg%d.png' % base, 30, 30, sky)
    png('gamebg%d.png' % (base + 1), 30, 53, ground)
    png('gamebg%d.png' % (base + 2), 60, 40, (90, 110, 140))
    png('gamebg%d.png' % (base + 3), 20, 30, (40, 120, 50))
    png('gamebg%d.png' % (base + 4), 16, 15, (60, 140, 60))
for i in range(4):
    png('gamebg%d.png' % (14 + i), 30, 110, (150 - 10 * i, 120, 80))

# -- fighters ------------------------------------------------------------------------------------
def part(name, w, h, offx, offy, rgb, rgb_r=None, tables=('_basic', '_skill1', '_skill2')):
    png(name + '.png', max(w, 1), max(h, 1), rgb)
    png(name + '_r.png', max(w, 1), max(h, 1), rgb_r or rgb)
    for t in tables:
        sp2(name + t + '.SP2', (0, 0, w, h, offx, offy))

part('sprshadow', 20, 4, 10, 2, (30, 30, 30))
part('sprbody', 14, 22, 7, 26, (60, 90, 200), (200, 60, 60))
HEADS = [(240, 200, 160), (255, 220, 0), (255, 130, 0), (0, 200, 200), (200, 0, 200),
         (140, 255, 140), (255, 255, 255), (150, 100, 60), (255, 120, 160), (120, 120, 255)]
for i, rgb in enumerate(HEADS):
    png('sprhead%d.png' % (i + 1), 12, 12, rgb, 'disc')
    png('sprhead%d_r.png' % (i + 1), 12, 12, rgb, 'disc')
    for t in ('_basic', '_skill1', '_skill2'):
        sp2('sprhead%d%s.SP2' % (i + 1, t), (0, 0, 12, 12, 6, 37))
part('sprwp1', 3, 20, -7, 30, (210, 210, 220))     # sword
part('sprwp2', 5, 16, -7, 27, (140, 90, 40))       # other weapon
for name in ('sprsword1', 'sprsword2', 'spreff1'):
    part(name, 0, 0, 0, 0, (255, 255, 255))
part('spreff2', 0, 0, 0, 0, (255, 230, 80))
png('spreff2.png', 24, 4, (255, 230, 80))           # its sheet also holds the buff mark
png('spreff2_r.png', 24, 4, (255, 230, 80))
sp2('spreff3.SP2', (0, 0, 24, 4, 12, 44), 6)        # buff mark over the head (aid 11..13)
part('spr_mon', 24, 22, 12, 22, (70, 160, 70), tables=('',))
part('spr_wp_mon', 4, 14, -10, 20, (160, 160, 160), tables=('',))
for name in ('spr_sword_mon', 'spr_eff_mon'):
    part(name, 0, 0, 0, 0, (255, 255, 255), tables=('',))
