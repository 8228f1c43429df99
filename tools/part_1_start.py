"""Part 1, the start: the glyph strip, the logo, title and soft-key art, the mode-select art, the icon and
the sounds."""
from assets import ROOT, glyphs, labels, png, png_indexed, tone, name
import os

rows = glyphs()
png_indexed('0_font.png', len(rows[0]), len(rows), [(255, 255, 255), (0, 0, 0)],
            [[0 if c == '1' else 1 for c in r] for r in rows], transparent=(1,))

png('logo1.png', 120, 60, (200, 40, 40))
png('loadingbg.png', 212, 40, (60, 60, 60))
# a soft key: black face (rows 2-14, where drawBtnEx patches the seams of a widened key in black) between navy bands
png_indexed('softbg.png', 90, 20, [(40, 40, 120), (0, 0, 0)], [[int(2 <= y <= 14)] * 90 for y in range(20)])
png('softarrow.png', 8, 8, (255, 255, 255))
for i, rgb in enumerate([(30, 30, 90), (40, 40, 110), (50, 50, 130), (60, 60, 150)]):
    png('title_%d.png' % (i + 1), 240, 80, rgb)
png(name('imgui', 36) + '.png', 132, 14, (180, 180, 180))    # footer
labels(name('imgui', 42) + '.png', 110, 14, [((255, 220, 60), 'Press any key')], top=2, step=8, text_rgb=(30, 30, 90))
labels('ui_menu.png', 99, 18, [((90, 60, 30), '1P'), ((90, 60, 30), '2P')])             # a row per half
labels('ui_menu_select.png', 101, 20, [((220, 160, 40), '1P'), ((220, 160, 40), '2P')], top=-1, text_rgb=(60, 30, 0))
png('ui_titlebox.png', 134, 24, (70, 70, 70))
png('ui_menu_hand.png', 12, 12, (255, 255, 255), 'disc')

from assets import RES
png(os.path.relpath(os.path.join(RES, 'icon.png'), os.path.join(ROOT, 'src/main/assets')), 48, 48, (200, 40, 40), 'disc')
for n in range(19):
    tone('snd%02d.wav' % n, 220 * 2 ** (n / 12))

# shared string tables: every part sets its own entries with scr_set
from assets import scr_set
scr_set('gamestr.scr', {}, 71)
