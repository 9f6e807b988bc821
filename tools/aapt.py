#!/usr/bin/env python3
"""Build step (generate-sources): AAR classes, R classes, view bindings and the resource table.

Usage: aapt.py <project dir> <target dir>

1. Each AAR in target/aar-files: classes.jar and libs/*.jar (less META-INF, but for Kotlin module files and
   services) go into target/classes, res/ and the manifest
   into target/aar/<name>/.
2. Debian's aapt2 compiles each AAR's res/ (after three filters: no folders qualified -v30 and above,
   material's <macro> values inlined, no android:lStar) and src/main/res, then links them, dependencies
   first, against the framework-res.apk of API 29. It writes R.java for the app's package and for every
   AAR package, and target/aapt/resources.ap_ for Robolectric.
3. A view-binding class for each layout of src/main/res (package <app>.databinding).
4. target/test-classes/com/android/tools/test_config.properties, how Robolectric finds the manifest and
   resources.
"""
import io, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

AAPT2 = "/usr/lib/android-sdk/build-tools/debian/aapt2"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID = "{http://schemas.android.com/apk/res/android}"

project, target = sys.argv[1], sys.argv[2]
classes = os.path.join(target, "classes")
work = os.path.join(target, "aapt")
gen = os.path.join(target, "generated-sources", "aapt")
manifest = os.path.join(project, "src", "main", "AndroidManifest.xml")
app_res = os.path.join(project, "src", "main", "res")
for d in (classes, work, gen):
    os.makedirs(d, exist_ok=True)


def newer(out, *inputs):
    """True when out is missing or older than any input file (directories are walked)."""
    if not os.path.exists(out):
        return True
    t = os.path.getmtime(out)
    for i in inputs:
        for root, _, files in os.walk(i) if os.path.isdir(i) else [("", [], [i])]:
            for f in files:
                if os.path.getmtime(os.path.join(root, f)) > t:
                    return True
    return False


# 1. Unpack the AARs. Each AAR's unpacked members are recorded beside its stamp; any other class in
# target/classes (and target/kotlin-classes) is a project class of an earlier build and is removed, so that
# a file on the inclusion list never compiles against its own stale classes.
aars = {}
unpacked = set()
aar_files = os.path.join(target, "aar-files")
for name in sorted(os.listdir(aar_files)):
    base = name[:-4]
    out = os.path.join(target, "aar", base)
    aars[base] = out
    stamp = os.path.join(out, ".unpacked-3")
    if os.path.exists(stamp):
        unpacked.update(open(stamp).read().split("\n"))
        continue
    members = []
    with zipfile.ZipFile(os.path.join(aar_files, name)) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with zipfile.ZipFile(io.BytesIO(z.read(entry))) as jar:
                    for member in jar.namelist():
                        # META-INF holds signatures and build notes, but kotlinc finds a library's
                        # top-level functions through its .kotlin_module, and ServiceLoader reads services/
                        keep = not member.startswith("META-INF/") or member.endswith(".kotlin_module") \
                            or member.startswith("META-INF/services/")
                        if keep and not member.endswith("/"):
                            members.append(member)
                            dest = os.path.join(classes, member)
                            if not os.path.exists(dest):
                                jar.extract(member, classes)
            elif entry == "AndroidManifest.xml" or (entry.startswith("res/") and not entry.endswith("/")):
                z.extract(entry, out)
    os.makedirs(out, exist_ok=True)
    with open(stamp, "w") as f:
        f.write("\n".join(members))
    unpacked.update(members)
shutil.rmtree(os.path.join(target, "kotlin-classes"), ignore_errors=True)
for root, _, files in os.walk(classes):
    for f in files:
        path = os.path.join(root, f)
        if f.endswith(".class") and os.path.relpath(path, classes) not in unpacked:
            os.remove(path)


def aar_package(path):
    m = os.path.join(path, "AndroidManifest.xml")
    return ET.parse(m).getroot().get("package") if os.path.exists(m) else None


# Dependencies first: order the AARs by their POMs' dependencies.
def coordinates(base):
    # groupId.artifactId-version, the version starting at the last '-' that is followed by a digit
    m = re.match(r"(.+)-(\d[^-]*(?:-[^-]+)*)$", base)
    return m.group(1), m.group(2)


repo = os.path.join(os.path.expanduser("~"), ".m2", "repository")
by_ga = {}
for base in aars:
    by_ga[coordinates(base)[0]] = base


def pom_deps(base):
    ga, version = coordinates(base)
    for g_len in range(ga.count(".") , 0, -1):
        parts = ga.split(".")
        group, artifact = ".".join(parts[:g_len]), ".".join(parts[g_len:])
        pom = os.path.join(repo, *group.split("."), artifact, version, f"{artifact}-{version}.pom")
        if os.path.exists(pom):
            text = re.sub(r"xmlns=\"[^\"]*\"", "", open(pom, encoding="utf-8").read())
            deps = []
            for dep in ET.fromstring(text).iter("dependency"):
                key = f"{dep.findtext('groupId')}.{dep.findtext('artifactId')}"
                if key in by_ga:
                    deps.append(by_ga[key])
            return deps
    return []


order, seen = [], set()


def visit(base):
    if base in seen:
        return
    seen.add(base)
    for dep in pom_deps(base):
        visit(dep)
    order.append(base)


for base in sorted(aars):
    visit(base)

# 2. Filter and compile each AAR's resources.
V30 = re.compile(r"-v(\d+)$")
MACRO = re.compile(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>", re.S)


def filtered_copy(src, dst):
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith("values"):
            for f in os.listdir(os.path.join(src, folder)):
                for m in MACRO.finditer(open(os.path.join(src, folder, f), encoding="utf-8").read()):
                    macros[m.group(1)] = m.group(2).strip()

    def inline(text):
        for _ in range(5):
            text = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
        return text

    for folder in os.listdir(src):
        v = V30.search(folder)
        if v and int(v.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, f), os.path.join(dst, folder, f)
            if f.endswith(".xml"):
                text = open(s, encoding="utf-8").read()
                text = MACRO.sub("", text)
                text = re.sub(r"\s+android:lStar=\"[^\"]*\"|\s*<attr name=\"android:lStar\"/>", "", text)
                open(d, "w", encoding="utf-8").write(inline(text) if macros else text)
            else:
                shutil.copyfile(s, d)


def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit(f"aapt.py: {' '.join(cmd[:2])} failed")


compiled, packages = [], []
for base in order:
    res = os.path.join(aars[base], "res")
    pkg = aar_package(aars[base])
    if not os.path.isdir(res) or not pkg:
        continue
    packages.append(pkg)
    out = os.path.join(work, "compiled", base + ".zip")
    if newer(out, res):
        tmp = os.path.join(work, "filtered", base)
        shutil.rmtree(tmp, ignore_errors=True)
        filtered_copy(res, tmp)
        os.makedirs(os.path.dirname(out), exist_ok=True)
        run([AAPT2, "compile", "--dir", tmp, "-o", out])
    compiled.append(out)

if os.path.isdir(app_res):
    out = os.path.join(work, "compiled", "app.zip")
    if newer(out, app_res):
        run([AAPT2, "compile", "--dir", app_res, "-o", out])
    compiled.append(out)

app_package = ET.parse(manifest).getroot().get("package")
apk = os.path.join(work, "resources.ap_")
stable = os.path.join(project, "src", "main", "stable-ids.txt")
java_out = os.path.join(work, "r")
if newer(apk, manifest, *compiled, *([stable] if os.path.exists(stable) else [])):
    cmd = [AAPT2, "link", "-I", FRAMEWORK, "--manifest", manifest, "--auto-add-overlay", "-o", apk,
           "--java", java_out, "--extra-packages", ":".join(p for p in dict.fromkeys(packages) if p != app_package),
           "--output-text-symbols", os.path.join(work, "R.txt")]
    if os.path.exists(stable):
        cmd += ["--stable-ids", stable]
    for c in compiled:
        cmd += ["-R", c]
    shutil.rmtree(java_out, ignore_errors=True)
    run(cmd)
shutil.rmtree(gen, ignore_errors=True)
shutil.copytree(java_out, gen)

# The lStar filter took android:lStar (API 31, 0x01010647) out of core's ColorStateListItem, but core's
# code reads ColorStateListItem_android_lStar on API 31 and above: put it back in every R class.
L_STAR = "0x01010647"
for root, _, files in os.walk(gen):
    for f in files:
        path = os.path.join(root, f)
        text = open(path, encoding="utf-8").read()
        if "ColorStateListItem_lStar=" not in text:
            continue
        text = re.sub(r"(int\[\] ColorStateListItem=\{\s*0x010101a5, 0x0101031f, )", r"\g<1>" + L_STAR + ", ", text)
        for name in ("alpha", "lStar"):
            text = re.sub(rf"ColorStateListItem_{name}=(\d+);",
                          lambda m, n=name: f"ColorStateListItem_{n}={int(m.group(1)) + 1};", text)
        text = text.replace("public static final int ColorStateListItem_android_alpha=1;",
                            "public static final int ColorStateListItem_android_alpha=1;\n"
                            "    public static final int ColorStateListItem_android_lStar=2;")
        open(path, "w", encoding="utf-8").write(text)

# 3. View bindings, as the Android build makes them: a field for each view with an id.
TYPES = {"View": "android.view", "ViewStub": "android.view", "SurfaceView": "android.view",
         "TextureView": "android.view", "WebView": "android.webkit"}


def declared(root_dir, fqn):
    """True when a source file under root_dir declares the class fqn."""
    parts = fqn.split(".")
    for ext in (".kt", ".java"):
        if os.path.exists(os.path.join(root_dir, *parts) + ext):
            return True
    pkg = os.path.join(root_dir, *parts[:-1])
    decl = re.compile(r"\b(class|interface|object)\s+" + re.escape(parts[-1]) + r"\b")
    return os.path.isdir(pkg) and any(
        f.endswith((".kt", ".java")) and decl.search(open(os.path.join(pkg, f), encoding="utf-8", errors="replace").read())
        for f in os.listdir(pkg))


def in_build(fqn):
    """A view class that the build compiles: project code that is not on the inclusion list, or a library
    class unpacked from an AAR. Other classes (left out of the build, or missing) bind as android.view.View."""
    if declared(os.path.join(project, "src", "main", "java"), fqn):
        return declared(os.path.join(target, "build-src"), fqn)
    return os.path.exists(os.path.join(classes, *fqn.split(".")) + ".class")


def view_type(el):
    tag = el.tag
    if tag == "view":
        tag = el.get("class")
    if tag in ("fragment", "androidx.fragment.app.FragmentContainerView"):
        return "androidx.fragment.app.FragmentContainerView" if tag != "fragment" else "android.view.View"
    if tag == "merge":
        return "android.view.View"
    if "." in tag:
        return tag if in_build(tag) else "android.view.View"
    return f"{TYPES.get(tag, 'android.widget')}.{tag}"


def camel(name, upper):
    parts = [p for p in re.split(r"[_\W]+", name) if p]
    s = "".join(p[:1].upper() + p[1:] for p in parts)
    return s if upper else s[:1].lower() + s[1:]


layouts = {}
for folder in sorted(os.listdir(app_res)) if os.path.isdir(app_res) else []:
    if folder == "layout" or folder.startswith("layout-"):
        for f in os.listdir(os.path.join(app_res, folder)):
            if f.endswith(".xml"):
                layouts.setdefault(f[:-4], os.path.join(app_res, folder, f))

bind_dir = os.path.join(gen, *app_package.split("."), "databinding")
os.makedirs(bind_dir, exist_ok=True)
for layout, path in layouts.items():
    root = ET.parse(path).getroot()
    if root.tag == "layout":  # data-binding wrapper: the view tree is the non-data child
        root = next(c for c in root if c.tag != "data")
    cls = camel(layout, True) + "Binding"
    fields = []
    for el in root.iter():
        vid = el.get(ANDROID + "id", "")
        if not vid.startswith("@+id/") and not vid.startswith("@id/"):
            continue
        name = vid.split("/", 1)[1]
        if el.tag == "include":
            inc = el.get("layout").split("/", 1)[1]
            fields.append((camel(inc, True) + "Binding", camel(name, False), name, "include"))
        elif el.tag != "merge":
            fields.append((view_type(el), camel(name, False), name, "root" if el is root else ""))
    root_type = view_type(root)
    lines = [f"package {app_package}.databinding;", "",
             "import android.view.LayoutInflater;", "import android.view.View;", "import android.view.ViewGroup;",
             "import androidx.viewbinding.ViewBinding;", f"import {app_package}.R;", "",
             f"/** Generated by tools/aapt.py from {layout}.xml. */",
             f"public final class {cls} implements ViewBinding {{",
             f"  private final {root_type} root_;"]
    lines += [f"  public final {t} {n};" for t, n, _, _ in fields]
    params = ", ".join([f"{root_type} root_"] + [f"{t} {n}" for t, n, _, _ in fields])
    lines += [f"  private {cls}({params}) {{", "    this.root_ = root_;"]
    lines += [f"    this.{n} = {n};" for _, n, _, _ in fields]
    lines += ["  }", "", f"  @Override public {root_type} getRoot() {{ return root_; }}", ""]
    if root.tag == "merge":  # the views join the parent, which the binding then reads
        lines += [f"  public static {cls} inflate(LayoutInflater inflater, ViewGroup parent) {{",
                  "    if (parent == null) throw new NullPointerException(\"parent\");",
                  f"    inflater.inflate(R.layout.{layout}, parent);", "    return bind(parent);", "  }", ""]
    else:
        lines += [f"  public static {cls} inflate(LayoutInflater inflater) {{ return inflate(inflater, null, false); }}", "",
                  f"  public static {cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{",
                  f"    View root = inflater.inflate(R.layout.{layout}, parent, false);",
                  "    if (attachToParent) parent.addView(root);", "    return bind(root);", "  }", ""]
    lines.append(f"  public static {cls} bind(View view_) {{")
    args = ["(" + root_type + ") view_"]
    for t, n, vid, kind in fields:
        if kind == "include":
            lines.append(f"    {t} {n} = {t}.bind(androidx.viewbinding.ViewBindings.findChildViewById(view_, R.id.{vid}));")
        elif kind == "root":  # the root's own id: the root itself
            lines.append(f"    {t} {n} = ({t}) view_;")
        else:  # below the root only, as view binding does: an included root may share a child's id
            lines.append(f"    {t} {n} = androidx.viewbinding.ViewBindings.findChildViewById(view_, R.id.{vid});")
        args.append(n)
    lines += [f"    return new {cls}({', '.join(args)});", "  }", "}", ""]
    open(os.path.join(bind_dir, cls + ".java"), "w").write("\n".join(lines))

# 4. Where Robolectric finds the app.
config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
assets = os.path.join(project, "src", "main", "assets")
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n"
            f"android_merged_assets={assets}\nandroid_custom_package={app_package}\n")
print(f"aapt.py: {len(compiled)} resource sets linked, {len(packages)} library R classes, {len(layouts)} bindings")
