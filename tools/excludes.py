#!/usr/bin/env python3
"""Prints the pom's <exclude> lines: first-commit files under src/main/java not yet in the build
(plan lists given as arguments are in), a whole folder where nothing under it is in. The files
named in tools/left-out.txt (first word of each line; the rest says why) stay out."""
import subprocess, sys, os
FIRST = "001139f768a696f1726b1ef45b4fe0b5030fb39b"
ROOT = "src/main/java/"
files = [f for f in subprocess.run(["git", "ls-tree", "-r", "--name-only", FIRST], capture_output=True,
         text=True, check=True).stdout.split() if f.startswith(ROOT) and f.endswith(".java")]
inside = set()
for arg in sys.argv[1:]:  # plan lists, or single files
    inside.update([arg] if arg.endswith(".java") else [l.strip() for l in open(arg) if l.strip()])
inside -= {l.split()[0] for l in open("tools/left-out.txt") if l.strip()}
moved = {f for f in files if not os.path.exists(f)}
out = [f[len(ROOT):] for f in files if f not in inside and f not in moved]
out_set = set(out)
def dirs(p):
    parts = p.split("/")[:-1]
    return ["/".join(parts[:i]) for i in range(1, len(parts) + 1)]
has_in = set()
for f in files:
    if f in inside or f in moved:
        has_in.update(dirs(f[len(ROOT):]))
for d, _, names in os.walk(ROOT):  # new files are in the build too
    for n in names:
        f = os.path.join(d, n)
        if f not in files:
            has_in.update(dirs(f[len(ROOT):]))
done = set()
for f in sorted(out):
    top = next((d for d in dirs(f) if d not in has_in), None)
    pat = top + "/**" if top else f
    if pat not in done:
        done.add(pat)
        print("              <exclude>%s</exclude>" % pat)
