#!/usr/bin/env python3
"""Writes the game's data and plain placeholder art into src/main/assets (and the sounds into
src/main/res/drawable): the seven .scr index tables, then every tools/part_*.py in name order.

Run from the project's root: python3 tools/assets.py

The index tables name each file by its table and index (imgui 36 -> "imgui_36", read as
"imgui_36.png"; edat 69 -> "edat_69"; mdat 45 -> "mdat_45"; imgtile page 0 -> "tile00", whose tile
n is "tile00_NN.png"). Parts write the files at those names with the helpers below.
"""
import glob, importlib.util, math, os, struct, subprocess, wave, zlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
ASSETS = os.path.join(ROOT, 'src/main/assets')
RES = os.path.join(ROOT, 'src/main/res/drawable')

# index table -> (file, entry count, name of entry i)
INDEX = {
    'imgui': ('imgui.scr', 85, 'imgui_%02d'),
    'imgchar': ('imgchar.scr', 58, 'imgchar_%02d'),
    'imgeff': ('imgeff.scr', 45, 'imgeff_%02d'),
    'imgtile': ('imgtile.scr', 15, 'tile%02d'),
    'mdat': ('mdat_QVGA.scr', 100, 'mdat_%02d'),
    'edat': ('edat.scr', 71, 'edat_%02d'),
}

def name(table, i):
    return INDEX[table][2] % i

def path(fname):
    return os.path.join(ASSETS, fname)

def write(fname, data):
    os.makedirs(os.path.dirname(path(fname)), exist_ok=True)
    open(path(fname), 'wb').write(bytes(data))

def utf(s):
    """Modified UTF-8 as DataInputStream.readUTF reads it (no length prefix)."""
    out = bytearray()
    for ch in s:
        c = ord(ch)
        if 0 < c < 0x80: out.append(c)
        elif c < 0x800: out += bytes((0xC0 | c >> 6, 0x80 | c & 0x3F))
        else: out += bytes((0xE0 | c >> 12, 0x80 | c >> 6 & 0x3F, 0x80 | c & 0x3F))
    return bytes(out)

def scr_bytes(strings):
    """u16 LE count N, N+1 u16 LE absolute offsets, then the strings."""
    body = [utf(s) for s in strings]
    off = 2 + 2 * (len(body) + 1)
    offs = []
    for b in body:
        offs.append(off); off += len(b)
    offs.append(off)
    assert off < 65536
    return struct.pack('<H', len(body)) + b''.join(struct.pack('<H', o) for o in offs) + b''.join(body)

def scr(fname, strings):
    write(fname, scr_bytes(strings))

def scr_strings(fname):
    """The strings of a string table written before (none if there is none)."""
    if not os.path.exists(path(fname)):
        return []
    d = open(path(fname), 'rb').read()
    n = struct.unpack_from('<H', d)[0]
    offs = struct.unpack_from('<%dH' % (n + 1), d, 2)
    return [d[offs[i]:offs[i + 1]].decode('utf-8') for i in range(n)]

def scr_set(fname, entries, size=0):
    """Sets entries {index: text} of a shared string table, keeping the others (empty if new)."""
    strings = scr_strings(fname)
    strings += [''] * (max(size, max(entries, default=-1) + 1) - len(strings))
    for i, t in entries.items():
        strings[i] = t
    scr(fname, strings)

def goarr(fname, widths, rows):
    """GOArr table: column count, column widths, then rows; ints little-endian, strings padded."""
    out = bytearray([len(widths)] + list(widths))
    for row in rows:
        for w, v in zip(widths, row):
            if isinstance(v, str):
                b = v.encode()[:w]; out += b + b'\0' * (w - len(b))
            else:
                out += (v & (1 << 8 * w) - 1).to_bytes(w, 'little')
    write(fname, out)

def _chunk(t, d):
    return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)

def _png(w, h, ctype, rows, extra=b''):
    return (b'\x89PNG\r\n\x1a\n' + _chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, ctype, 0, 0, 0)) + extra
            + _chunk(b'IDAT', zlib.compress(b''.join(b'\0' + bytes(r) for r in rows), 9)) + _chunk(b'IEND', b''))

def png(fname, w, h, rgb, shape='rect'):
    """A w x h RGBA placeholder: one solid shape (rect, or disc) in rgb, transparent around it."""
    rows = []
    for y in range(h):
        row = bytearray()
        for x in range(w):
            inside = shape == 'rect' or (x - w / 2 + .5) ** 2 + (y - h / 2 + .5) ** 2 <= (min(w, h) / 2) ** 2
            row += bytes(rgb) + b'\xff' if inside else b'\0\0\0\0'
        rows.append(row)
    write(fname, _png(w, h, 6, rows))

def png_indexed(fname, w, h, palette, pixels, transparent=()):
    """A palette PNG (colour type 3); pixels[y][x] index palette; indexes in transparent are clear."""
    plte = _chunk(b'PLTE', b''.join(bytes(c) for c in palette))
    trns = _chunk(b'tRNS', bytes(0 if i in transparent else 255 for i in range(len(palette)))) if transparent else b''
    write(fname, _png(w, h, 3, pixels, plte + trns))

_glyphs = []

def glyphs():
    """The glyph strip's rows of '1' (glyph) and '0' (background), drawn once by tools/FontStrip.java."""
    if not _glyphs:
        _glyphs.extend(subprocess.run(['java', os.path.join(ROOT, 'tools/FontStrip.java')], capture_output=True,
                                      text=True, check=True).stdout.split())
    return _glyphs

def labels(fname, w, h, rows, top=0, step=9, text_rgb=(255, 255, 255)):
    """A strip of h-px rows, each {background colour, text}: glyph rows top..top+h-1, centred."""
    pix = []
    for bg, text in rows:
        x0 = (w - (len(text) - 1) * step - 8) // 2
        for gy in range(top, top + h):
            row = bytearray()
            for x in range(w):
                k, gx = divmod(x - x0, step)
                on = (0 <= k < len(text) and gx < 8 and 33 <= ord(text[k]) <= 126 and 0 <= gy < len(glyphs())
                      and glyphs()[gy][(ord(text[k]) - 33) * 8 + gx] == '1')
                row += bytes(text_rgb) + b'\xff' if on and bg else (bytes(bg) + b'\xff' if bg else b'\0\0\0\0')
            pix.append(row)
    write(fname, _png(w, len(pix), 6, pix))

def triangles(fname, w, h, cells):
    """An RGBA sheet of w x h; cells are (x, y, cw, ch, 'up'|'down'|'left'|'right', rgb), one solid
    triangle each, transparent around them."""
    px = [[b'\0\0\0\0'] * w for _ in range(h)]
    for cx, cy, cw, ch, way, rgb in cells:
        for y in range(ch):
            for x in range(cw):
                fx, fy = (x + .5) / cw, (y + .5) / ch
                inside = {'up': abs(fx - .5) <= fy / 2, 'down': abs(fx - .5) <= (1 - fy) / 2,
                          'left': abs(fy - .5) <= fx / 2, 'right': abs(fy - .5) <= (1 - fx) / 2}[way]
                if inside:
                    px[cy + y][cx + x] = bytes(rgb) + b'\xff'
    write(fname, _png(w, h, 6, [b''.join(r) for r in px]))

def tone(fname, hz, ms=120, rate=8000):
    """A short sine tone, 8-bit mono WAV."""
    os.makedirs(RES, exist_ok=True)
    with wave.open(os.path.join(RES, fname), 'wb') as f:
        f.setnchannels(1); f.setsampwidth(1); f.setframerate(rate)
        f.writeframes(bytes(int(128 + 60 * math.sin(2 * math.pi * hz * i / rate)) for i in range(rate * ms // 1000)))

if __name__ == '__main__':
    for f in ('gamestr.scr', name('edat', 54), name('edat', 69)):
        if os.path.exists(path(f)):
            os.remove(path(f))
    for table, (fname, n, fmt) in INDEX.items():
        scr(fname, [fmt % i for i in range(n)])
    for part in sorted(glob.glob(os.path.join(ROOT, 'tools/part_*.py'))):
        spec = importlib.util.spec_from_file_location(os.path.basename(part)[:-3], part)
        spec.loader.exec_module(importlib.util.module_from_spec(spec))
