#!/usr/bin/env python3
# Makes src/main/res/raw/bus.db3 (R.raw.bus) from city0916.json, so the app's shipped database and
# the backend stand-in agree on lines and stops. Only the static tables; user_version 0 (the app's
# DatabaseHelper creates the user tables on first open).
# Run from the repository root: python3 stubs/standin/backend/make_bus_db.py
import json, os, sqlite3, sys

root = os.path.dirname(os.path.abspath(__file__))
data = json.load(open(os.path.join(root, 'city0916.json'), encoding='utf-8'))
out = sys.argv[1] if len(sys.argv) > 1 else 'src/main/res/raw/bus.db3'
city = data['city']
names = {s['id']: s['name'] for s in data['stops']}
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
db.execute('CREATE TABLE busLine%s (lineId TEXT, lineName TEXT, lineNo TEXT, direction INTEGER, '
           'startStopName TEXT, endStopName TEXT, firstTime TEXT, lastTime TEXT, intervalTime TEXT)' % city)
db.execute('CREATE TABLE busstop%s (stopId TEXT, stopName TEXT, jingdu REAL, weidu REAL)' % city)
for l in data['lines']:
    db.execute('INSERT INTO busLine%s VALUES (?,?,?,?,?,?,?,?,?)' % city,
               (l['id'], l['name'], l['no'], l['direction'], names[l['stops'][0]], names[l['stops'][-1]],
                l['first'], l['last'], str(l['interval'])))
for s in data['stops']:
    db.execute('INSERT INTO busstop%s VALUES (?,?,?,?)' % city, (s['id'], s['name'], s['lng'], s['lat']))
db.execute('PRAGMA user_version=0')
db.commit()
db.close()
print('wrote', out)
