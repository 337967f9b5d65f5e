#!/usr/bin/env python3
"""Rewrites a library's res for aapt 1: <id/> tags become <item type="id"/>, <macro> (aapt2 only)
is dropped and each @macro/ reference replaced by the macro's value, a layout's forward @id/
becomes @+id/, folders for API levels past 29 go, a framework attr newer than API 29 is dropped (a styleable's is noted in
the file of argument 3), an attr named twice in one declare-styleable is kept once, and a framework
attr takes no format of its own, and a fraction dimen is written as an item."""
import re, shutil, sys, pathlib

res = pathlib.Path(sys.argv[1])
framework_attrs = set(pathlib.Path(sys.argv[2]).read_text().split())
dropped = sys.argv[3]
# aapt 1 links against API 29: resources for newer versions stay out
for d in list(res.iterdir()):
    v = re.search(r"-v(\d+)$", d.name)
    if v and int(v.group(1)) > 29:
        shutil.rmtree(d)
macros = {}
for path in res.glob("values*/*.xml"):
    text = path.read_text(encoding="utf-8")
    for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, flags=re.S):
        macros[m.group(1)] = m.group(2).strip()
    new = re.sub(r"<id (name=\"[^\"]*\")\s*/>", r'<item type="id" \1/>', text)
    new = re.sub(r"<macro [^>]*>.*?</macro>", "", new, flags=re.S)
    new = re.sub(r'<dimen (name="[^"]+")>([0-9.]+%)</dimen>', r'<item \1 type="dimen">\2</item>', new)
    new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", new)
    unknown = lambda m: "" if m.group(1) not in framework_attrs else m.group(0)
    new = re.sub(r'\s*<item name="android:([A-Za-z0-9_]+)">[^<]*</item>', unknown, new)

    def dedupe(m):
        seen, out = set(), []
        styleable = re.search(r'<declare-styleable name="([^"]+)"', m.group(0)).group(1)
        for line in m.group(0).split("\n"):
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a and a.group(1).startswith("android:") and a.group(1)[8:] not in framework_attrs:
                # build/newer-attrs.py puts it back into the generated R
                with open(dropped, "a", encoding="utf-8") as f:
                    f.write(f"{styleable} {a.group(1)[8:]}\n")
                continue
            if a and a.group(1) in seen:
                continue
            if a:
                seen.add(a.group(1))
            out.append(line)
        return "\n".join(out)

    new = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, new, flags=re.S)
    new = re.sub(r'\s*<attr name="android:([A-Za-z0-9_]+)"\s*/>', unknown, new)
    if new != text:
        path.write_text(new, encoding="utf-8")

for path in res.glob("*/*.xml"):
    text = path.read_text(encoding="utf-8")
    new = re.sub(r"@macro/([A-Za-z0-9_]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    if path.parent.name.startswith("layout"):
        new = re.sub(r'"@id/', '"@+id/', new)
    if new != text:
        path.write_text(new, encoding="utf-8")
