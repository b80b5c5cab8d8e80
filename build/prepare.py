#!/usr/bin/env python3
"""Runs before Maven: makes the Android libraries (AARs) usable by a plain Maven build, and makes R.

1. Walks the dependency graph of pom.xml (POMs from Maven Central), picking the highest version of each
   artifact as Gradle would (pom.xml's dependencyManagement and the groups in <prep.groupPins> win).
2. Writes each AAR's classes.jar (with its libs/*.jar) into the local Maven repository as a plain jar
   with a POM that says jar and names exact versions, and writes the BOM local.prep:resolved-versions
   that pom.xml imports, so that Maven resolves the same versions.
3. Runs aapt over src/main/res and every AAR's res: R.java for each package the code and the AARs use,
   the resource table (.ap_) and com/android/tools/test_config.properties for Robolectric.
"""
import io, os, threading, re, sys, zipfile, shutil, subprocess, urllib.request, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, os.environ.get("BUILD_DIR", "target"), "prep")
M2 = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
CACHE = os.path.expanduser("~/.cache/prep-poms")
CENTRAL = "https://repo.maven.apache.org/maven2"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
NS = "{http://maven.apache.org/POM/4.0.0}"


def fetch(path):
    local = os.path.join(CACHE, path)
    if os.path.exists(local):
        return local
    os.makedirs(os.path.dirname(local), exist_ok=True)
    try:
        with urllib.request.urlopen(f"{CENTRAL}/{path}", timeout=60) as r:
            data = r.read()
    except Exception:
        return None
    tmp = f"{local}.{os.getpid()}.{threading.get_ident()}"
    with open(tmp, "wb") as f:
        f.write(data)
    os.replace(tmp, local)
    return local


def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r"[.\-]", v)]


def text(el, tag):
    c = el.find(NS + tag)
    return c.text.strip() if c is not None and c.text else None


def gpath(g, a, v, ext):
    return f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"


def parse_pom(path):
    return ET.parse(path).getroot()


def props_of(root, g, a, v):
    props = {"project.version": v, "project.groupId": g, "pom.version": v, "version": v}
    pe = root.find(NS + "properties")
    if pe is not None:
        for c in pe:
            props[c.tag.replace(NS, "")] = (c.text or "").strip()
    return props


def interp(s, props):
    if s is None:
        return None
    for _ in range(5):
        s2 = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
        if s2 == s:
            break
        s = s2
    return None if "${" in s else s


def exact(v):
    m = re.fullmatch(r"\[([^,\]]+)(,[^\]]*)?[\])]", v or "")
    return m.group(1) if m else v


def deps_of(root, props, scopes):
    out = []
    de = root.find(NS + "dependencies")
    for d in (de if de is not None else []):
        if text(d, "optional") == "true" or (text(d, "scope") or "compile") not in scopes:
            continue
        out.append((text(d, "groupId"), text(d, "artifactId"), exact(interp(text(d, "version"), props)), d))
    return out


def main():
    pom = parse_pom(os.path.join(ROOT, "pom.xml"))
    props = props_of(pom, "", "", "")
    pins, group_pins = {}, {}
    for d in pom.findall(f"{NS}dependencyManagement/{NS}dependencies/{NS}dependency"):
        if text(d, "scope") != "import":
            pins[(text(d, "groupId"), text(d, "artifactId"))] = interp(text(d, "version"), props)
    for g, a, v, _ in deps_of(pom, props, {"compile", "runtime", "test", "provided"}):
        pins.setdefault((g, a), v)  # Maven takes the pom's own versions: walk the graph with them
    for pair in (interp(props.get("prep.groupPins"), props) or "").split(","):
        if "=" in pair:
            k, v = pair.strip().split("=")
            group_pins[k] = v
    skip = set((props.get("prep.skip") or "").split(","))

    def pick(g, a, v):
        return pins.get((g, a)) or group_pins.get(g) or v

    chosen, seen, poms, aars = {}, set(), {}, set()
    frontier = [(g, a, pick(g, a, v)) for g, a, v, _ in deps_of(pom, props, {"compile", "runtime", "test", "provided"})
                if v and f"{g}:{a}" not in skip]
    with ThreadPoolExecutor(16) as ex:
        while frontier:
            todo = []
            for g, a, v in frontier:
                cur = chosen.get((g, a))
                if cur is None or ((g, a) not in pins and g not in group_pins and vkey(v) > vkey(cur)):
                    chosen[(g, a)] = v
                if (g, a, v) not in seen and chosen[(g, a)] == v:
                    seen.add((g, a, v))
                    todo.append((g, a, v))
            frontier = []
            for (g, a, v), path in zip(todo, ex.map(lambda t: fetch(gpath(*t, "pom")), todo)):
                if not path:
                    print(f"prep: no POM for {g}:{a}:{v}", file=sys.stderr)
                    continue
                root = parse_pom(path)
                poms[(g, a, v)] = root
                if text(root, "packaging") == "aar":
                    aars.add((g, a, v))
                for dg, da, dv, _ in deps_of(root, props_of(root, g, a, v), {"compile", "runtime"}):
                    if dg and da and dv and f"{dg}:{da}" not in skip:
                        frontier.append((dg, da, pick(dg, da, dv)))

    live = [(g, a, v) for (g, a), v in chosen.items() if (g, a, v) in poms]
    with ThreadPoolExecutor(8) as ex:
        res_dirs = [r for r in ex.map(lambda t: convert(t, poms[t], t in aars, chosen), live) if r]
    write_bom(chosen)
    aapt(res_dirs)


def convert(t, root, is_aar, chosen):
    """Writes jar + POM of one artifact into the local repo when Maven can't use it as it comes."""
    g, a, v = t
    d = os.path.join(M2, g.replace(".", "/"), a, v)
    pom_text = open(fetch(gpath(g, a, v, "pom")), encoding="utf-8").read()
    fixed = re.sub(r"<type>aar</type>", "", pom_text)
    fixed = re.sub(r"<version>\[([^,\]]+)\]</version>", r"<version>\1</version>", fixed)
    fixed = re.sub(r"<version>\[([^,\]]+),[^<]*</version>", r"<version>\1</version>", fixed)
    res = None
    if is_aar:
        fixed = fixed.replace("<packaging>aar</packaging>", "<packaging>jar</packaging>")
        aar = fetch(gpath(g, a, v, "aar"))
        if not aar:
            print(f"prep: no AAR for {g}:{a}:{v}", file=sys.stderr)
            return None
        jar = os.path.join(d, f"{a}-{v}.jar")
        os.makedirs(d, exist_ok=True)
        if not os.path.exists(jar + ".prep"):
            tmp = f"{jar}.{os.getpid()}.{threading.get_ident()}"
            with zipfile.ZipFile(aar) as z, zipfile.ZipFile(tmp, "w", zipfile.ZIP_DEFLATED) as out:
                names = set()
                inner = ["classes.jar"] + [n for n in z.namelist() if n.startswith("libs/") and n.endswith(".jar")]
                for n in inner:
                    if n not in z.namelist():
                        continue
                    with zipfile.ZipFile(io.BytesIO(z.read(n))) as cj:
                        for e in cj.infolist():
                            if e.filename not in names and not e.is_dir():
                                names.add(e.filename)
                                out.writestr(e.filename, cj.read(e))
                if not names:
                    out.writestr("META-INF/prep-empty", "")
            os.replace(tmp, jar)
            open(jar + ".prep", "w").close()
        resdir = os.path.join(CACHE, "res", f"{g}_{a}_{v}")
        if not os.path.exists(resdir + ".done"):
            with zipfile.ZipFile(aar) as z:
                pkg = re.search(r'package="([^"]+)"', z.read("AndroidManifest.xml").decode("utf-8"))
                # framework-res.apk is API 29: folders for API 30 and later name attributes it lacks.
                files = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")
                         and not re.search(r"-v(3\d|[4-9]\d)(-|/)", n)]
                for n in files:
                    p = os.path.join(resdir, n)
                    os.makedirs(os.path.dirname(p), exist_ok=True)
                    data = z.read(n)
                    if n.endswith(".xml"):
                        s = data.decode("utf-8")
                        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                        s = re.sub(r'\s+android:lStar="[^"]*"', "", s)
                        s = re.sub(r'<attr name="android:(\w+)"\s*/>',
                                   lambda m: m.group(0) if m.group(1) in framework_attrs() else "", s)
                        data = s.encode("utf-8")
                    with open(p, "wb") as f:
                        f.write(data)
                os.makedirs(os.path.dirname(resdir), exist_ok=True)
                with open(resdir + ".pkg", "w") as f:
                    f.write((pkg.group(1) if pkg else "") + ("\n1" if files else "\n0"))
            open(resdir + ".done", "w").close()
        pkg, has = open(resdir + ".pkg").read().split("\n")
        res = (os.path.join(resdir, "res") if has == "1" else None, pkg)
    if fixed != pom_text:
        os.makedirs(d, exist_ok=True)
        p = os.path.join(d, f"{a}-{v}.pom")
        tmp = f"{p}.{os.getpid()}.{threading.get_ident()}"
        with open(tmp, "w", encoding="utf-8") as f:
            f.write(fixed)
        os.replace(tmp, p)
        for n in ("_remote.repositories", f"{a}-{v}.pom.sha1", f"{a}-{v}.jar.sha1"):
            if os.path.exists(os.path.join(d, n)):
                os.remove(os.path.join(d, n))
    return res


_attrs = []


def framework_attrs():
    if not _attrs:
        out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
        _attrs.append(set(re.findall(r"android:attr/(\w+)", out)))
    return _attrs[0]


def write_bom(chosen):
    d = os.path.join(M2, "local/prep/resolved-versions/1.0")
    os.makedirs(d, exist_ok=True)
    rows = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>\n"
                   for (g, a), v in sorted(chosen.items()))
    body = f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>local.prep</groupId><artifactId>resolved-versions</artifactId><version>1.0</version><packaging>pom</packaging>
<dependencyManagement><dependencies>
{rows}</dependencies></dependencyManagement></project>
"""
    p = os.path.join(d, "resolved-versions-1.0.pom")
    tmp = f"{p}.{os.getpid()}"
    with open(tmp, "w") as f:
        f.write(body)
    os.replace(tmp, p)


def code_r_packages():
    pkgs = set()
    kinds = "string|drawable|font|color|raw|xml|dimen|array|plurals|id|layout|mipmap|style|anim|integer|bool"
    for base, _, files in os.walk(os.path.join(ROOT, "src/main/java")):
        for fn in files:
            if not fn.endswith((".kt", ".java")):
                continue
            s = open(os.path.join(base, fn), encoding="utf-8", errors="replace").read()
            imported = re.findall(r"^import ([\w.]+)\.R\b(?!\.)", s, re.M)
            pkgs.update(imported)
            pkgs.update(m for m in re.findall(r"\b((?:[a-z]\w*\.)+[a-z]\w*)\.R\.(?:" + kinds + r")\b", s)
                        if not m.startswith(("import", "android.")))
            if not imported and re.search(r"(?<![\w.])R\.(?:" + kinds + r")\.", s):
                m = re.search(r"^package ([\w.]+)", s, re.M)
                if m:
                    pkgs.add(m.group(1))
    return pkgs


def aapt(res_dirs):
    manifest = os.path.join(ROOT, "src/main/AndroidManifest.xml")
    app_pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    pkgs = (code_r_packages() | {p for _, p in res_dirs if p}) - {app_pkg, "android", ""}
    gen = os.path.join(OUT, "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    ap = os.path.join(OUT, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", manifest,
           "-I", FRAMEWORK, "-S", os.path.join(ROOT, "src/main/res")]
    for r, _ in res_dirs:
        if r:
            cmd += ["-S", r]
    if os.path.isdir(os.path.join(ROOT, "src/main/assets")):
        cmd += ["-A", os.path.join(ROOT, "src/main/assets")]
    cmd += ["-J", gen, "--extra-packages", ":".join(sorted(pkgs)), "-F", ap]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode:
        sys.stderr.write(p.stderr[-20000:])
        sys.exit("prep: aapt failed")
    cfg = os.path.join(OUT, "test-config/com/android/tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={ap}\nandroid_merged_manifest={manifest}\nandroid_custom_package={app_pkg}\n")


if __name__ == "__main__":
    main()
