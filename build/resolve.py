import re,os,sys,urllib.request,xml.etree.ElementTree as ET
REPO="https://repo.maven.apache.org/maven2"
CACHE="/tmp/pomcache"
def fetch(path):
    f=os.path.join(CACHE,path.replace("/","_"))
    if os.path.exists(f):
        d=open(f,"rb").read(); return None if d==b"MISSING" else d
    try:
        d=urllib.request.urlopen(REPO+"/"+path,timeout=30).read()
    except Exception as e:
        open(f,"wb").write(b"MISSING"); return None
    open(f,"wb").write(d); return d
def head(path):
    f=os.path.join(CACHE,"HEAD_"+path.replace("/","_"))
    if os.path.exists(f): return open(f).read()=="1"
    try:
        req=urllib.request.Request(REPO+"/"+path,method="HEAD"); urllib.request.urlopen(req,timeout=30); ok=True
    except Exception: ok=False
    open(f,"w").write("1" if ok else "0"); return ok
NS="{http://maven.apache.org/POM/4.0.0}"
def t(e,name):
    x=e.find(NS+name)
    return x.text.strip() if x is not None and x.text else None
def gpath(g,a,v,ext): return f"{g.replace('.','/')}/{a}/{v}/{a}-{v}.{ext}"
pomcache={}
def pom(g,a,v):
    k=(g,a,v)
    if k in pomcache: return pomcache[k]
    d=fetch(gpath(g,a,v,"pom"))
    if d is None: pomcache[k]=None; return None
    root=ET.fromstring(d)
    props={}
    parent=root.find(NS+"parent")
    pdm={}
    if parent is not None:
        pp=pom(t(parent,"groupId"),t(parent,"artifactId"),t(parent,"version"))
        if pp: props.update(pp["props"]); pdm.update(pp["dm"])
    pr=root.find(NS+"properties")
    if pr is not None:
        for c in pr: props[c.tag.replace(NS,"")]=(c.text or "").strip()
    props["project.version"]=v; props["project.groupId"]=g
    def sub(s):
        if s is None: return s
        for _ in range(5):
            s=re.sub(r"\$\{([^}]+)\}",lambda m: props.get(m.group(1),m.group(0)),s)
        return s
    dm=dict(pdm)
    dme=root.find(NS+"dependencyManagement")
    if dme is not None:
        for d in dme.iter(NS+"dependency"):
            dm[(sub(t(d,"groupId")),sub(t(d,"artifactId")))]=sub(t(d,"version"))
    deps=[]
    de=root.find(NS+"dependencies")
    if de is not None:
        for d in de.findall(NS+"dependency"):
            scope=t(d,"scope") or "compile"
            if scope not in ("compile","runtime"): continue
            if (t(d,"optional") or "false")=="true": continue
            dg,da=sub(t(d,"groupId")),sub(t(d,"artifactId"))
            dv=sub(t(d,"version")) or dm.get((dg,da))
            excl=[(sub(t(x,"groupId")),sub(t(x,"artifactId"))) for x in d.iter(NS+"exclusion")]
            deps.append((dg,da,dv,excl))
    res={"packaging":t(root,"packaging") or "jar","deps":deps,"props":props,"dm":dm}
    pomcache[k]=res; return res
def vkey(v):
    v=v.strip("[]()").split(",")[0]
    parts=re.split(r"[.\-]",v)
    out=[]
    for p in parts:
        if p.isdigit(): out.append((1,int(p)))
        else: out.append((0,0) if re.match(r"(alpha|beta|rc)",p) else (0,1))
    return out
def clean(v): return v.strip("[]()").split(",")[0] if v else v
lines=[l.strip() for l in open(sys.argv[1]) if l.strip() and not l.startswith("#")]
roots=[l.split() for l in lines if not l.startswith("!")]
forced={}
for r in roots: forced[(r[0].split(":")[0],r[0].split(":")[1])]=r[0].split(":")[2]
chosen={}
excluded=set(tuple(l[1:].split(":")) for l in lines if l.startswith("!"))
prev=None
while prev!=chosen:
    prev=dict(chosen)
    queue=[(r[0].split(":")[0],r[0].split(":")[1],r[0].split(":")[2]) for r in roots]
    visited=set()
    while queue:
        g,a,v=queue.pop(0)
        v=clean(v)
        if (g,a) in excluded: continue
        key=(g,a)
        if key in forced: v=forced[key]
        cur=chosen.get(key)
        if cur is None or vkey(v)>vkey(cur):
            chosen[key]=v
        v=chosen[key]
        if (g,a,v) in visited: continue
        visited.add((g,a,v))
        p=pom(g,a,v)
        if p is None: print("MISSING POM",g,a,v,file=sys.stderr); continue
        for dg,da,dv,ex in p["deps"]:
            if dv is None: print("NOVERSION",g,a,dg,da,file=sys.stderr); continue
            queue.append((dg,da,dv))
    # drop chosen keys not visited
    vis={(g,a) for g,a,v in visited}
final={k:v for k,v in chosen.items() if k in vis}
chosen=final
out=[]
for (g,a),v in sorted(chosen.items()):
    p=pom(g,a,v)
    if p is None: continue
    if head(gpath(g,a,v,"aar")): typ="aar"
    elif head(gpath(g,a,v,"jar")): typ="jar"
    else: typ="none"
    out.append((g,a,v,typ))
for o in out: print(*o)
