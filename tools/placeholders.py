#!/usr/bin/env python3
"""Writes the plain placeholder art and sounds the game loads: solid-shape PNGs and short tones.

Run from the project's root: python3 tools/placeholders.py
"""
import math, os, struct, wave, zlib

def png(path, w, h, rgb, shape='rect', bg=None):
    """A w x h RGBA PNG: one solid shape (rect or disc) in rgb; bg (or transparent) around it."""
    rows = []
    for y in range(h):
        row = bytearray(b'\0')
        for x in range(w):
            inside = shape == 'rect' or (x - w / 2 + .5) ** 2 + (y - h / 2 + .5) ** 2 <= (min(w, h) / 2) ** 2
            row += bytes(rgb) + b'\xff' if inside else (bytes(bg) + b'\xff' if bg else b'\0\0\0\0')
        rows.append(bytes(row))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)

def tone(path, hz, ms=120, rate=8000):
    """A short sine tone, 8-bit mono."""
    with wave.open(path, 'wb') as f:
        f.setnchannels(1); f.setsampwidth(1); f.setframerate(rate)
        f.writeframes(bytes(int(128 + 60 * math.sin(2 * math.pi * hz * i / rate)) for i in range(rate * ms // 1000)))

if __name__ == '__main__':
    res = 'src/main/res/drawable'
    png(res + '/icon.png', 48, 48, (200, 40, 40), 'disc')
    for n in range(19):
        tone('%s/snd%02d.wav' % (res, n), 220 * 2 ** (n / 12))
