#!/usr/bin/env python3
"""Writes values/public.xml under the given folder: every resource that the app's R
(src/main/java/com/r7/ucall/R.java) and the photo editor's R name, at the number they give,
so that aapt gives it that number, and values/ids.xml with each id that they name. Other resources that aapt found (its R.txt, argument 2) are
pinned, and each type that R.java
gives no number gets a type slot of its own; a style's R name stands for its dotted name in the res folders given after it."""
import pathlib, re, sys

base = pathlib.Path(__file__).resolve().parent.parent
out_dir, symbols, res_dirs = pathlib.Path(sys.argv[1]), sys.argv[2], sys.argv[3:]
known = set()
for line in open(symbols):
    kind, rtype, name = line.split()[:3]
    if kind == "int":
        known.add((rtype, name))
styles = {}
for res in res_dirs:
    for path in pathlib.Path(res).glob("values*/*.xml"):
        for name in re.findall(r'<style\s+name="([^"]+)"', path.read_text(encoding="utf-8")):
            styles[name.replace(".", "_")] = name

entries, all_ids, r_types, r_max = {}, set(), set(), {}
for source in ("src/main/java/com/r7/ucall/R.java", "src/main/java/ja/burhanrashid52/photoeditor/R.java"):
    rtype = None
    for line in (base / source).read_text(encoding="utf-8").splitlines():
        cls = re.search(r"public static (?:final )?class (\w+)", line)
        if cls:
            rtype = cls.group(1)
            continue
        field = re.search(r"public static int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if field and rtype == "id":
            all_ids.add(field.group(1))
            known.add(("id", field.group(1)))
        if field and rtype not in (None, "styleable"):
            r_types.add(int(field.group(2), 0) >> 16 & 0xFF)
            r_max[rtype] = max(r_max.get(rtype, 0), int(field.group(2), 0))
        if field and rtype not in (None, "styleable") and (rtype, field.group(1)) in known:
            name = styles.get(field.group(1), field.group(1)) if rtype == "style" else field.group(1)
            entries[(rtype, name)] = int(field.group(2), 0)
# aapt 1 fills a type that has no pinned number into the first free type slot, and slot 0x01 must
# hold attr or nothing: so each other type gets a free slot here, through its first resource
taken = r_types | {0x01}
free = (t for t in range(0x02, 0x80) if t not in taken)
pinned_types = {t for t, _ in entries}
for rtype in sorted({t for t, _ in known} - pinned_types - {"styleable"}):
    name = min(n for t, n in known if t == rtype)
    number = r_max[rtype] + 1 if rtype in r_max else 0x7F000000 | next(free) << 16
    entries[(rtype, styles.get(name, name) if rtype == "style" else name)] = number
(out_dir / "values").mkdir(parents=True, exist_ok=True)
lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
lines += [f'    <public type="{t}" name="{n}" id="0x{v:08x}" />' for (t, n), v in sorted(entries.items())]
lines.append("</resources>")
(out_dir / "values" / "public.xml").write_text("\n".join(lines) + "\n", encoding="utf-8")
# every id that R.java names is defined, so that aapt 1 can pin it before it reads the layouts
ids = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
ids += [f'    <item type="id" name="{n}" />' for n in sorted(all_ids)]
ids.append("</resources>")
(out_dir / "values" / "ids.xml").write_text("\n".join(ids) + "\n", encoding="utf-8")
print(f"public.xml: {len(entries)} resources pinned")
