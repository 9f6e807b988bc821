#!/usr/bin/env python3
"""Refills excluded-files.txt as a fixpoint: compiles, lists every source file that fails, and again,
until the build compiles. Files that compile again can be taken out of the list by hand (or run with
--retry FILE... to try them first).

Usage: python3 tools/exclusions.py [--retry path ...]
"""
import os, re, subprocess, sys

LIST = "excluded-files.txt"
SRC = "src/main/java/"
ERROR = re.compile(r"^\[ERROR\] (?:file://)?/\S*?/target/build-src/(\S+?\.(?:kt|java))(?::\[|: \()")
SUPERTYPE = re.compile(r"^\[ERROR\]\s+class ([\w.$]+), unresolved supertypes")


def load():
    return [l.strip() for l in open(LIST)] if os.path.exists(LIST) else []


def save(paths):
    with open(LIST, "w") as f:
        f.writelines(p + "\n" for p in sorted(set(paths)))


def owner(fqn):
    """The source file that declares a class named in a 'supertypes' error."""
    parts = fqn.split("$")[0].split(".")
    for n in range(len(parts), 0, -1):
        for ext in (".kt", ".java"):
            p = SRC + "/".join(parts[:n]) + ext
            if os.path.exists(p):
                return p
    pkg_dir = SRC + "/".join(parts[:-1])
    if os.path.isdir(pkg_dir):
        for f in os.listdir(pkg_dir):
            p = os.path.join(pkg_dir, f)
            if os.path.isfile(p) and re.search(r"\b(class|interface|object)\s+" + re.escape(parts[-1]) + r"\b",
                                               open(p, encoding="utf-8", errors="replace").read()):
                return p
    return None


def main():
    excluded = load()
    if sys.argv[1:2] == ["--retry"]:
        retry = set(sys.argv[2:])
        excluded = [p for p in excluded if p not in retry]
    while True:
        save(excluded)
        out = subprocess.run(["mvn", "-B", "-o", "process-classes"], capture_output=True, text=True).stdout
        failing = set()
        for line in out.splitlines():
            m = ERROR.match(line)
            if m:
                failing.add(SRC + m.group(1))
            m = SUPERTYPE.match(line)
            if m and owner(m.group(1)):
                failing.add(owner(m.group(1)))
        failing -= set(excluded)
        if "BUILD SUCCESS" in out:
            print(f"compiles: {len(excluded)} files listed")
            return
        if not failing:
            sys.stdout.write(out[-5000:])
            sys.exit("build fails with no file to list")
        print(f"listing {len(failing)} more files")
        excluded += sorted(failing)


main()
