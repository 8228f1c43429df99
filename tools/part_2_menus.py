"""Part 2, the menus: from the title menu to the hub - the menu art and strings, the ability screen,
the hero's portraits, the EXP table, the help pages, the opening scenes, and, so a new game can load
the hero and save, plain hero sheets and item tables (parts 3 and 4 write fuller ones after this).

Images that carry words or numbers the game shows nowhere else (the digit strips, the title menu's
and the hub's label strips) get the words drawn in from the glyph strip, one colour band per row;
every other image is one solid shape.
"""
import struct
from assets import _png, glyphs, goarr, labels, name, png, scr, scr_set, triangles, write

GLYPHS = glyphs()

def strip(fname, cells, h, top, text_rgb=(255, 255, 255)):
    """Digits and signs, each {x, width, char} in one h-px row, transparent around them."""
    row_cells = sorted(cells)
    w = max(x + cw for x, cw, _ in row_cells)
    pix = []
    for gy in range(top, top + h):
        row = bytearray(b'\0\0\0\0' * w)
        for x, cw, ch in row_cells:
            for gx in range(min(8, cw)):
                if GLYPHS[gy][(ord(ch) - 33) * 8 + gx] == '1':
                    o = 4 * (x + (cw - 8) // 2 + gx)
                    row[o:o + 4] = bytes(text_rgb) + b'\xff'
        pix.append(row)
    write(fname, _png(w, h, 6, pix))

def panel(fname, w, h, bg, texts, text_rgb=(200, 190, 150)):
    """A w x h solid panel with words at {x, y (top of a 17-px glyph row), text}."""
    pix = [bytearray(bytes(bg) + b'\xff') * w for _ in range(h)]
    for x0, y0, text in texts:
        for k, ch in enumerate(text):
            for gy in range(17):
                for gx in range(8):
                    if GLYPHS[gy][(ord(ch) - 33) * 8 + gx] == '1':
                        o = 4 * (x0 + 9 * k + gx)
                        pix[y0 + gy][o:o + 4] = bytes(text_rgb) + b'\xff'
    write(fname, _png(w, h, 6, pix))

def img(i, w, h, rgb, shape='rect'):
    png(name('imgui', i) + '.png', w, h, rgb, shape)

# ---------------------------------------------------------------- menu art
img(0, 200, 42, (120, 30, 30))                     # outro (rows 0-19 mid-screen, 20-41 at the bottom)
img(3, 200, 150, (60, 90, 140))                    # opening page 1
img(12, 200, 150, (140, 90, 60))                   # opening page 2
strip(name('imgui', 24) + '.png', [(10 * d, 10, str(d)) for d in range(10)]
      + [(100, 5, ','), (105, 10, '+'), (115, 4, ':')], 14, 2)       # big digits 10x14
strip(name('imgui', 25) + '.png', [(9 * d, 9, str(d)) for d in range(10)]
      + [(90, 8, '/'), (98, 11, 'x')], 12, 3)                         # small digits 9x12
panel(name('imgui', 26) + '.png', 180, 190, (45, 35, 60),     # ability screen: the labels of its numbers
      [(60, 34, 'Level'), (60, 61, 'Fame'), (4, 86, 'Points'),
       (4, 110, 'HP'), (4, 130, 'MP'), (4, 150, 'ATK'), (4, 170, 'DEF')])
triangles(name('imgui', 27) + '.png', 36, 20, [(0, 0, 9, 16, 'left', (255, 200, 60)), (10, 0, 9, 16, 'right', (255, 200, 60)),
          (20, 0, 16, 9, 'up', (255, 200, 60)), (20, 10, 16, 9, 'down', (255, 200, 60))])   # arrows, as the menus cut them
img(33, 18, 10, (200, 180, 120))                   # message window corners and edges
img(37, 14, 14, (250, 200, 40), 'disc')            # gold coin
img(59, 80, 40, (35, 30, 45))                      # menu background tile
img(60, 120, 3, (150, 130, 90))                    # border, horizontal
img(61, 3, 160, (150, 130, 90))                    # border, vertical
img(63, 140, 20, (80, 60, 40))                     # title box
for k, rgb in enumerate([(150, 60, 60), (60, 130, 60), (60, 80, 160), (150, 120, 40), (110, 60, 140)]):
    img(66 + k, 117, 90, rgb)                      # hub pictures, one per entry
img(73, 127, 29, (90, 70, 40))                     # hub: box of the chosen entry
img(74, 89, 20, (60, 50, 35))                      # hub: box of the entries above and below
HUB = [((150, 60, 60), 'MISSION'), ((60, 130, 60), 'SHOP'), ((60, 80, 160), 'TRADE'),
       ((150, 120, 40), 'VISIT'), ((110, 60, 140), 'SYSTEM')]
labels(name('imgui', 75) + '.png', 94, 18, HUB, top=0)               # hub: chosen entry's name
labels(name('imgui', 76) + '.png', 62, 11, HUB, top=3, step=8)      # hub: the others' names
TITLE = ['Continue', 'New Game', 'Options', 'Help', 'Endings', 'About']
labels(name('imgui', 77) + '.png', 116, 21,
       [((70, 50, 110), t) for t in TITLE] + [(None, '')] * 3 + [((60, 60, 60), 'Continue')], top=-2)

# hero portraits 38+face (colours of the head sheets)
for f, rgb in enumerate([(250, 210, 170), (230, 190, 120), (200, 150, 110), (160, 110, 80)]):
    png(name('imgchar', 38 + f) + '.png', 46, 46, rgb, 'disc')

# ---------------------------------------------------------------- plain hero sheets and frames
png(name('imgchar', 44) + '.png', 16, 18, (40, 90, 200))
for f, rgb in enumerate([(250, 210, 170), (230, 190, 120), (200, 150, 110), (160, 110, 80)]):
    png(name('imgchar', 46 + f) + '.png', 14, 12, rgb, 'disc')
for t in range(45, 55):
    w, h, ay = (16, 18, 12) if t < 47 else (14, 12, 24)
    write(name('mdat', t), bytes([1]) + struct.pack('<6h', 0, 0, w, h, w // 2, ay))

# ---------------------------------------------------------------- plain item tables
# KIBO ids 101..200 (the new game's weapon is 116), SUNGBO 301, SHINKI 501
goarr(name('edat', 47), [15, 1, 1, 1, 1, 1, 2, 1],
      [('Blade %d' % (i + 1), 0, 0, 3 + i // 5, 2, 5, 100 + 20 * i, 0) for i in range(100)])
goarr(name('edat', 51), [15, 1, 2, 1, 1, 1, 1, 1, 1], [('Charm', 2, 0, 2, 0, 0, 5, 0, 1)])
goarr(name('edat', 49), [15, 1, 2, 1, 2, 1, 4, 1], [('Relic', 0, 5, 5, 0, 0, 1000, 1)])

# ---------------------------------------------------------------- EXP (edat 45)
# exp needed to pass level L = 100 * L, levels 1..199
write(name('edat', 45), b'\0\0' + b''.join(struct.pack('<I', 100 * L) for L in range(1, 200)))

# ---------------------------------------------------------------- strings
scr_set(name('edat', 69), {
    0: 'Camp', 1: 'Missions', 2: 'Sides', 3: 'Briefing', 4: 'Audience', 5: 'Main Menu', 6: 'Face',
    7: 'Name', 8: 'Abilities', 9: 'Options', 10: 'System', 11: 'Save', 12: 'Shop', 13: 'Hero',
    14: 'Level Up', 15: 'Skills', 16: 'Equipment', 17: 'Bag', 18: 'Quick Slots', 19: 'Visit',
    20: 'Visit', 21: 'Buy', 22: 'Sell', 23: 'Enchant', 24: 'Combine', 25: 'Endings', 27: 'Help',
    28: 'Help', 29: 'Difficulty',
    30: 'Save game',
    36: 'Mission|Shop|Trade|Visit|System',
    37: 'Hero|Save|Main menu',
    38: 'Controls|Battle|Camp|Items|Online||||About',
    39: 'Buy|Sell|Enchant|Combine',
    40: 'Level up|Skills|Equipment|Bag|Quick slots',
    41: 'Resume|Options|Save|Quick slots|Help|Main menu|Exit game',
    43: 'Volume', 44: 'Speed', 45: 'Mode', 46: 'On', 47: 'Off',
}, 55)
scr_set('gamestr.scr', {65: 'Choose the face', 66: 'of your hero with', 67: 'left and right.',
                        69: 'Enter a name:', 70: 'letters, then OK.'}, 71)

# help pages (edat 61): g_helpNum = {0, 2, 3, 4, 5, 6, 6, 6, 6, 8}; kind 8 is About ('|' = new line)
scr(name('edat', 61), [
    'Arrows move.|OK or 5 selects.|Right soft key: back.',
    'Volume keys set|the volume anywhere.',
    'OK or 5 attacks.|0 1 3 7 9 use skills.|Right soft key|pauses the battle.',
    'From the camp pick|a mission, shop,|trade, visit or|the system menu.',
    'Buy potions and|weapons in the shop.|Equip them from|Hero in System.',
    'Trade online with|other players.',
    'Rentevo Pow|A test build with|placeholder art.',
    'Version|',
])

# opening (edat 63): two pages, then eleven lines of dialogue (even: the master, odd: the hero)
scr(name('edat', 63), [
    'Long ago the land was at peace.|Then the kings went to war.',
    'A young warrior left|home to end it.',
    'You are ready.',
    'I am, master.',
    'The kings fight.',
    'I will stop them.',
    'Go to the camp.',
    'Where is it?',
    'South of here.',
    'I will go now.',
    'Take this blade.',
    'Thank you.',
    'Go well.',
])
