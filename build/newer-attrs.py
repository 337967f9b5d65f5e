#!/usr/bin/env python3
"""Puts the framework attrs newer than API 29, which aapt 1 can't link and build/filter-res.py took
out of the libraries' declare-styleables (listed in argument 1), back into the styleables of the
generated library R classes (folder of argument 2), at the ids Android gives them, so that library
code that reads them finds its indexes on the SDK that Robolectric runs."""
import pathlib, re, sys

# android.R.attr values of the attrs concerned (public API, fixed across releases)
FRAMEWORK_IDS = {"lStar": 0x0101063D}

pairs = {tuple(l.split()) for l in pathlib.Path(sys.argv[1]).read_text().splitlines() if l.strip()}
for path in pathlib.Path(sys.argv[2]).rglob("R.java"):
    text = path.read_text(encoding="utf-8")
    new = text
    for styleable, attr in sorted(pairs):
        array = re.search(r"(public static final int\[\] %s = \{)([^}]*)(\};)" % styleable, new)
        if not array or f"{styleable}_android_{attr}" in new:
            continue
        ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", array.group(2))]
        ids.append(FRAMEWORK_IDS[attr])
        ids.sort()
        index = ids.index(FRAMEWORK_IDS[attr])
        body = ", ".join(f"0x{i:08x}" for i in ids)
        new = new[:array.start()] + f"{array.group(1)}\n            {body}\n        {array.group(3)}" + new[array.end():]

        def shift(m):
            value = int(m.group(2))
            return f"{m.group(1)}{value + 1 if value >= index else value};"

        new = re.sub(r"(public static final int %s_\w+\s*=\s*)(\d+);" % styleable, shift, new)
        new = new.replace(array.group(1), f"public static final int {styleable}_android_{attr} = {index};\n        " + array.group(1), 1)
    if new != text:
        path.write_text(new, encoding="utf-8")
