"""Part 5, online trade (Network, Network2): the loading bar, the safe's arrows, the grade label,
the screen titles (gamestr 2..13) and the trade messages (gamestr 15 + message number; a leading 2
makes a yes/no question, a backslash breaks the line)."""
import struct
from assets import path, png, scr_set, triangles

# loading bar: background strip and the strip that fills it
png('netLoading0.png', 100, 8, (70, 70, 90))
png('netLoading1.png', 100, 8, (60, 200, 90))
# safe: the arrow pair between "Local" and "Server" (cells as DrawModeCashBox cuts them:
# (0,0,30,21) and (0,20,30,21) lit, (30,0,28,19) and (30,18,28,19) dim); the direction shown
# while the amount is typed is part 3's arrows imgui 18 and 20
triangles('ui_arrow2.png', 58, 41, [(0, 0, 30, 20, 'up', (255, 220, 60)), (0, 21, 30, 20, 'down', (255, 220, 60)),
                                   (30, 0, 28, 18, 'up', (110, 110, 110)), (30, 19, 28, 18, 'down', (110, 110, 110))])
# the grade label in the trade grade grid
png('ui_level.png', 12, 10, (230, 200, 40))

TITLES = ['Sold Items', 'Gifts', 'Arcade Hub', 'Trade', 'Buy Item', 'Sell Item', 'Market Price', 'Gift',
          'Cancel Sell', 'Warehouse', 'Safe', 'Management']
MESSAGES = {
    2: '2Connect to\\Arcade Hub?',
    7: 'Data error.\\Session closed.',
    8: 'No items listed.',
    9: 'This is the\\first page.',
    10: 'No more items.',
    11: 'Not enough gold.',
    12: 'Your bag is full.',
    13: 'This item can\'t\\be sold.',
    14: 'The safe is empty.',
    15: 'You have no gold.',
    16: '2Save your hero\\to the server?',
    17: '2Load your hero\\from the server?',
    18: 'Hero saved.',
    19: 'Hero loaded.',
    20: 'Connected.',
    21: 'Server error.',
    22: 'Nothing saved\\on the server.',
    23: 'Not registered.',
    24: 'Already sold.',
    25: 'Sale cancelled.',
    26: 'The warehouse\\is full.',
    27: 'You can list\\up to 5 items.',
    28: 'Too much gold.',
    29: 'Could not connect\\to the server.',
    30: 'You can\'t give\\to yourself.',
    31: 'Over the limit.',
    33: 'Take off all\\equipment first.',
    34: '2Item\\Price \\Buy it?',              # line 0 = item name, line 1 gets the price
    35: 'You bought\\',                          # line 1 gets the item name
    36: 'Your item is\\now for sale.',
    39: '2Take back\\from sale\\the item\\?',    # line 3 = item name + "?"
    40: 'Item\\is back.',                        # line 0 = item name
    41: 'EXP gained\\fame gained\\in multiplayer.\\\\',  # lines 0/1 get the numbers, line 4 the levels
    43: 'Wrong password.',
    44: 'Logged in with\\your existing ID.',
    47: 'This ID can\'t\\be registered.',
    48: 'Registration\\complete.',
    49: 'Your ID, password:\\\\',               # lines 1 and 2 = ID and password
}
# messages 53 (notice) and 54 (ID refused) replace their lines; their gamestr (68, 69) only needs
# to be non-empty, and 65..70 are the new game's: 68 is set only while nobody else uses it.
entries = {2 + i: t for i, t in enumerate(TITLES)}
entries.update({15 + n: t for n, t in MESSAGES.items()})
scr_set('gamestr.scr', entries, 71)
d = open(path('gamestr.scr'), 'rb').read()
offs = struct.unpack_from('<72H', d, 2)
if offs[68] == offs[69]:
    scr_set('gamestr.scr', {68: 'Notice'}, 71)
