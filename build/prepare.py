#!/usr/bin/env python3
"""Turns the fetched aars (target/aars) into what javac, kotlinc and Robolectric read.

- target/libs/android-libs.jar: every aar's classes.jar and libs/*.jar merged (kotlin_module kept).
- target/libres/<aar>/: the aars' res/ rewritten so that Debian's aapt v1 accepts it.
- target/generated-sources/r: R.java of the app and of every library package (aapt).
- target/resources.ap_ and target/test-config/com/android/tools/test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
T = "target"
ANDROID_NS = "http://schemas.android.com/apk/res/android"


def lib_jar(aars):
    os.makedirs(f"{T}/libs", exist_ok=True)
    seen = set()
    with zipfile.ZipFile(f"{T}/libs/android-libs.jar", "w", zipfile.ZIP_DEFLATED) as out:
        for aar in aars:
            with zipfile.ZipFile(aar) as z:
                inner = [n for n in z.namelist() if n == "classes.jar" or re.match(r"libs/.*\.jar$", n)]
                for n in inner:
                    path = f"{T}/tmp.jar"
                    with open(path, "wb") as f:
                        f.write(z.read(n))
                    with zipfile.ZipFile(path) as j:
                        for e in j.namelist():
                            if e.endswith("/") or e in seen or e == "META-INF/MANIFEST.MF":
                                continue
                            if e.startswith("META-INF/") and not e.endswith(".kotlin_module"):
                                continue
                            seen.add(e)
                            out.writestr(e, j.read(e))
    os.remove(f"{T}/tmp.jar")


def qualifier_api(folder):
    m = re.search(r"-v(\d+)$", folder)
    return int(m.group(1)) if m else 0


def rewrite_values(text):
    text = re.sub(r"<!--.*?-->", "", text, flags=re.S)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)

    def styleable(m):
        body, seen = m.group(2), set()
        out = []
        for a in re.finditer(r'<attr\b([^>]*?)(/>|>.*?</attr>)', body, re.S):
            name = re.search(r'name="([^"]+)"', a.group(1)).group(1)
            if name in seen or name == "android:lStar":
                continue
            seen.add(name)
            s = a.group(0)
            if name.startswith("android:"):
                s = re.sub(r'\s+format="[^"]*"', "", s)
            out.append(s)
        return m.group(1) + "\n".join(out) + "</declare-styleable>"

    return re.sub(r'(<declare-styleable[^>]*>)(.*?)</declare-styleable>', styleable, text, flags=re.S)


def lib_res(aar, dest):
    with zipfile.ZipFile(aar) as z:
        names = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
        if not names:
            return None
        manifest = z.read("AndroidManifest.xml").decode()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        macros = {}
        for n in names:
            if n.split("/")[1].startswith("values") and n.endswith(".xml"):
                macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(n).decode()))
        for n in names:
            folder = n.split("/")[1]
            if qualifier_api(folder) > 29:
                continue
            data = z.read(n)
            if n.endswith(".xml"):
                text = data.decode("utf-8")
                if folder.startswith("values"):
                    text = rewrite_values(text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
                text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
                data = text.encode("utf-8")
            path = os.path.join(dest, n)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(data)
    return package


def main():
    aars = sorted(glob.glob(f"{T}/aars/*.aar"))
    if not os.path.exists(f"{T}/libs/android-libs.jar"):
        lib_jar(aars)
    shutil.rmtree(f"{T}/libres", ignore_errors=True)
    packages, res_dirs = [], []
    for aar in aars:
        dest = f"{T}/libres/{os.path.basename(aar)[:-4]}"
        package = lib_res(aar, dest)
        if package:
            packages.append(package)
            res_dirs += ["-S", f"{dest}/res"]
    gen = f"{T}/generated-sources/r"
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", "src/main/AndroidManifest.xml",
           "-S", "src/main/res", *res_dirs, "-A", "src/main/assets", "--auto-add-overlay",
           "--extra-packages", ":".join(sorted(set(packages))), "-I", FRAMEWORK,
           "-F", f"{T}/resources.ap_"]
    subprocess.run(cmd, check=True)
    for r in glob.glob(f"{gen}/**/R.java", recursive=True):
        text = open(r).read()
        m = re.search(r"public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);", text)
        if m and "ColorStateListItem_android_lStar" not in text:
            text = text.replace(m.group(0), m.group(0) + f"\n        public static {m.group(1) or ''}int ColorStateListItem_android_lStar={m.group(2)};")
            open(r, "w").write(text)
    conf = f"{T}/test-config/com/android/tools"
    os.makedirs(conf, exist_ok=True)
    with open(f"{conf}/test_config.properties", "w") as f:
        f.write(f"android_resource_apk={os.path.abspath(T)}/resources.ap_\n"
                f"android_merged_manifest={os.path.abspath('src/main/AndroidManifest.xml')}\n"
                "android_custom_package=com.nxtool.vn\n")


if __name__ == "__main__":
    sys.exit(main())
