"""Part 4, items: the item tables (kibo 101..200, sungbo 301..437, shinki 501..504), their icons, the
enchant sparkle, the compounding table, the skill names and texts, the equipment panel, and the visit
data (visitable generals, visit talk)."""

import struct
from assets import _png, goarr, name, scr, scr_set, scr_strings, write

def sheet(fname, w, h, colours, shape='disc', frames=None):
    """An RGBA strip of cells, one solid shape per cell (cell i at x = i*w unless frames gives
    (x, y, w, h) per cell), transparent around the shapes."""
    if frames is None:
        frames = [(i * w, 0, w, h) for i in range(len(colours))]
    W = max(x + fw for x, y, fw, fh in frames)
    H = max(y + fh for x, y, fw, fh in frames)
    px = [[b'\0\0\0\0'] * W for _ in range(H)]
    for (fx, fy, fw, fh), rgb in zip(frames, colours):
        m = 2 if fw > 8 else 0
        for y in range(fy + m, fy + fh - m):
            for x in range(fx + m, fx + fw - m):
                cx, cy, r = fx + fw / 2 - .5, fy + fh / 2 - .5, fw / 2 - m
                if shape == 'rect' or (x - cx) ** 2 + (y - cy) ** 2 <= r * r:
                    px[y][x] = bytes(rgb) + b'\xff'
    write(fname, _png(W, H, 6, [b''.join(r) for r in px]))

def hues(n, light=1.0):
    """n colours that tell each other apart."""
    import colorsys
    return [tuple(int(255 * c) for c in colorsys.hsv_to_rgb(i / n, .75, .95 * light)) for i in range(n)]

# ---- KIBO (edat 47): 20 kinds x 5 grades, id = 101 + 5*kind + grade ----------------------------
# type = equipment kind (g_equipIdx: 0/1 weapon slot 0 (long/short), 2 head, 3 body, 4 hands,
# 5 feet, 6 waist, 7 ring, 8 neck, 9 charm); abil 0 atk, 1 def, 2 hp, 3 mp.
KINDS = [('Long Sword', 0, 0), ('Short Sword', 1, 0), ('Spear', 0, 0), ('Fine Sword', 0, 0),
         ('Dagger', 1, 0), ('Helmet', 2, 1), ('Hat', 2, 2), ('Armor', 3, 1), ('Robe', 3, 3),
         ('Gloves', 4, 1), ('Gauntlets', 4, 0), ('Boots', 5, 1), ('Shoes', 5, 2), ('Belt', 6, 2),
         ('Sash', 6, 3), ('Ring', 7, 0), ('Band', 7, 1), ('Necklace', 8, 2), ('Amulet', 8, 3),
         ('Charm', 9, 3)]
STAT = (1, 1, 5, 3)          # base of grade 0 per abil kind; grade g has base*(1+2g)
kibo = []
for k, (nm, typ, abil) in enumerate(KINDS):
    for g in range(5):
        cost = 50 * g * (g + 1) + (2000 if nm == 'Fine Sword' else 0)   # id 116, the starting sword
        kibo.append(('%s %d' % (nm, g + 1), typ, abil, STAT[abil] * (1 + 2 * g), g + 1, 3 + g, cost, k))
goarr(name('edat', 47), [15, 1, 1, 1, 1, 1, 2, 1], kibo)
sheet(name('imgui', 21) + '.png', 28, 28, hues(20), 'rect')

# ---- SUNGBO (edat 51): ids 301..437; compound results and the four pills -----------------------
# name, type, atk, def, hp, mp, incStep, imgNum, level (wear level; compounding takes (200-level)/12 %)
SUNGBO = {301: ('Jade Helmet', 2, 0, 3, 0, 0, 3, 0, 2), 302: ('Jade Armor', 3, 0, 4, 10, 0, 3, 1, 3),
          303: ('Jade Gloves', 4, 2, 1, 0, 0, 3, 2, 2), 304: ('Jade Boots', 5, 0, 2, 5, 0, 3, 3, 2),
          305: ('Jade Belt', 6, 0, 1, 10, 3, 3, 4, 3), 306: ('Jade Ring', 7, 2, 0, 0, 3, 3, 5, 4),
          307: ('Jade Pendant', 8, 0, 0, 15, 6, 3, 6, 4), 308: ('Jade Charm', 9, 1, 1, 5, 3, 3, 7, 5),
          434: ('Life Pill', 0, 0, 0, 5, 0, 0, 8, 1), 435: ('Spirit Pill', 0, 0, 0, 0, 3, 0, 9, 1),
          436: ('Guard Pill', 0, 0, 1, 0, 0, 0, 10, 1), 437: ('Might Pill', 0, 1, 0, 0, 0, 0, 11, 1)}
goarr(name('edat', 51), [15, 1, 2, 1, 1, 1, 1, 1, 1],
      [SUNGBO.get(i, ('', 0, 0, 0, 0, 0, 0, 0, 0)) for i in range(301, 438)])
sheet(name('imgui', 46) + '.png', 28, 28, hues(8, .8) + [(230, 60, 60), (60, 90, 230), (150, 150, 150), (240, 150, 40)])

# ---- SHINKI (edat 49): ids 501..504 (502 is an ending's gift, 504 opens every visit) ------------
# name, type, atk, def, hp, mp, cost, level
SHINKI = [('Dragon Blade', 0, 15, 0, 0, 0, 20000, 8), ('Catherine Scarf', 8, 0, 2, 20, 5, 0, 1),
          ('Tiger Armor', 3, 0, 12, 40, 0, 15000, 7), ('Seal Book', 9, 0, 0, 0, 0, 0, 1)]
goarr(name('edat', 49), [15, 1, 2, 1, 2, 1, 4, 1], SHINKI)
sheet(name('imgui', 43) + '.png', 28, 28, [(255, 215, 0), (255, 120, 200), (255, 140, 0), (120, 60, 20)])

# ---- potions 1..11 (imgui 48; column 11 is the dropped-equipment icon) and the gold coin -------
sheet(name('imgui', 48) + '.png', 28, 28,
      [(255, 110, 110), (230, 40, 40), (150, 0, 0), (110, 160, 255), (40, 80, 230), (0, 20, 150),
       (220, 130, 255), (160, 60, 220), (90, 0, 150), (170, 170, 170), (255, 130, 0), (150, 100, 50)])
# enchant / compound sparkle (imgui 38): frames 16,16,16,20,24 px, as DrawItemUpgradeAni cuts them
sheet(name('imgui', 38) + '.png', 0, 0, [(255, 255, 160), (255, 240, 90), (255, 220, 40), (255, 200, 0), (255, 170, 0)],
      frames=[(0, 0, 16, 16), (15, 0, 16, 16), (30, 0, 16, 16), (0, 16, 20, 20), (20, 16, 24, 24)])

# ---- COMPOUNDING (edat 68): 149 rows of three ascending ids, then 149 results ------------------
# Any three grade-1 pieces of Helmet..Shoes (kinds 5..12) make a Jade piece of the middle one's
# body part (three of the same piece make a pill); three grade-5 weapons of a kind make the Dragon
# Blade, three grade-5 helmets, hats, armors or robes the Tiger Armor. Unused rows hold 65535.
ARMOUR = [101 + 5 * k for k in range(5, 13)]
JADE = {2: 301, 3: 302, 4: 303, 5: 304}
rows = []
for i, a in enumerate(ARMOUR):
    for j, b in enumerate(ARMOUR[i:], i):
        for c in ARMOUR[j:]:
            res = 434 + (a // 5) % 4 if a == b == c else JADE[kibo[b - 101][1]]
            rows.append((a, b, c, res))
rows += [(i, i, i, 501) for i in (105, 110, 115, 120, 125)]
rows += [(i, i, i, 503) for i in (130, 135, 140, 145)]
rows.sort()
rows += [(65535, 65535, 65535, 0)] * (149 - len(rows))
assert len(rows) == 149
write(name('edat', 68), b''.join(struct.pack('<%dH' % 149, *[r[c] for r in rows]) for c in range(4)))

# ---- skills: names and texts (the icons, imgui 44/45, are part 3's) ----------------------------
SKILLS = [('Rush', 'Dash forward and strike.'), ('Leap', 'Leap at a foe.'), ('Flurry', 'Four quick cuts.'),
          ('Heal', 'Restore some HP.'), ('Great Heal', 'Restore much HP.'), ('Power', 'Raise attack a while.'),
          ('Guard', 'Raise defence a while.'), ('Focus', 'Raise attack and defence.'),
          ('Whirl', 'Spin and cut around.'), ('Cleave', 'A heavy cut.'), ('Thrust', 'A long thrust.'),
          ('Blast', 'An exploding strike.'), ('Burst', 'A bursting strike.'), ('Quake', 'Shake the ground.'),
          ('Storm', 'Strikes foes at range.'), ('Inferno', 'Burns foes at range.'), ('Thunder', 'Lightning on all foes.'),
          ('Tempest', 'Wind on all foes.'), ('Meteor', 'Stones fall on all foes.')]

def scr_fill(fname, entries, size=0):
    """scr_set for the entries another part has left empty."""
    have = dict(enumerate(scr_strings(fname)))
    scr_set(fname, {i: t for i, t in entries.items() if not have.get(i)}, size)

# edat 54: 0..18 skill names, 19..37 their texts (33/34 are also the texts of items 10 and 11)
scr_fill(name('edat', 54), {**{i: s[0] for i, s in enumerate(SKILLS)}, **{19 + i: s[1] for i, s in enumerate(SKILLS)}}, 62)
# edat 69: 48..54 the rows of the skill book (g_skillNum)
scr_fill(name('edat', 69), dict(enumerate(['Strikes', 'Healing', 'Boosts', 'Arts', 'Blasts', 'Storms', 'Secrets'], 48)), 55)

# ---- equipment panel (imgui 50): nine slots around the hero, drawn centred ----------------------
sheet(name('imgui', 50) + '.png', 164, 166, [(45, 35, 25)], 'rect')

# ---- visits: edat 52 lists the 44 visitable general ids; edat 62 holds the talk --------------
goarr(name('edat', 52), [1], [(i,) for i in range(1, 45)])
TALK0 = [('Hello, sir.', 'Who are you?', 'A traveller.'), ('Good day.', 'You again.', 'I came to talk.'),
         ('Greetings.', 'Sit down.', 'Thank you.'), ('Hello again.', 'Welcome back.', 'Glad to see you.'),
         ('Good day.', 'Come in, friend.', 'Thank you, sir.'), ('Hello.', 'How was the road?', 'Long and hard.'),
         ('Greetings.', 'Have some tea.', 'With pleasure.'), ('Hello, friend.', 'I waited for you.', 'I came quickly.'),
         ('Good day.', 'My good friend!', 'Good to see you.'), ('Hello, brother.', 'Brother, welcome.', 'I missed you.')]
TALK1 = [('Hello.', 'What do you want?', 'Only to talk.'), ('Good day.', 'Be quick.', 'I will.'),
         ('Greetings.', 'Speak, then.', 'Thank you.'), ('Hello again.', 'You may stay.', 'Thank you.'),
         ('Good day.', 'Sit with me.', 'Gladly.'), ('Hello.', 'You are bold.', 'I mean no harm.'),
         ('Greetings.', 'I trust you now.', 'I am glad.'), ('Hello, friend.', 'Come, sit.', 'Thank you.'),
         ('Good day.', 'Well met, friend.', 'Well met.'), ('Hello, brother.', 'My brother!', 'Good to see you.')]
# the topics, in the order of g_message30: the war, weapons, training, home
TOPIC = [('How goes the war?', 'It must end soon.'), ('Which weapon is best?', 'The one you know.'),
         ('How should I train?', 'Hard, every day.'), ('Where is your home?', 'A quiet village.')]
lines = [t for r in TALK0 + TALK1 for t in r] + [t for k in range(2) for r in TOPIC for t in r]
assert len(lines) == 76
scr(name('edat', 62), lines)
