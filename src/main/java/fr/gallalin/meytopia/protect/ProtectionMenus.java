/*
 * Builds the protection menus: openFor sends a block interaction either to a creation menu or to
 * the management menu, where the owner or an admin edits the allowed list, the owner and the mode,
 * or removes the lock. Locks live in a per-world ProtectionStore, keyed by the long form of the
 * block position. Handlers that change a lock re-read it from the store first, since it may have
 * changed after the menu opened. Runnables such as self, back and afterLeave carry navigation, so
 * actions reopen the screen they came from. ownedBy scans every world, drops stale locks, and
 * feeds the counts and the owned-block lists.
 */
package fr.gallalin.meytopia.protect;

import com.mojang.authlib.GameProfile;

import fr.gallalin.meytopia.MeytopiaUtilities;
import fr.gallalin.meytopia.ServerData;
import fr.gallalin.meytopia.menu.ChatPrompt;
import fr.gallalin.meytopia.menu.Dialogs;
import fr.gallalin.meytopia.menu.Icons;
import fr.gallalin.meytopia.menu.Menu;
import fr.gallalin.meytopia.menu.PlayerPicker;
import fr.gallalin.meytopia.util.Msg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/** Protection menus (lists, glints, confirmations). */
public final class ProtectionMenus {
	private ProtectionMenus() {
	}

	static class_1799 blockIcon(class_3218 w, class_2338 pos) {
		// The icon is the item form of the block currently at the position; an empty stack falls
		// back to class_1802.field_8106, so blocks without an item still get a visible icon.
		class_2680 s = w.method_8320(pos);
		class_1799 st = new class_1799(s.method_26204().method_8389());
		return st.method_7960() ? new class_1799(class_1802.field_8106) : st;
	}

	static String blockName(class_3218 w, class_2338 pos) {
		return w.method_8320(pos).method_26204().method_9518().getString();
	}

	/** Profile of a player whether online or not (for head icons). */
	static GameProfile profileOf(MinecraftServer server, UUID id, String name) {
		// An online player's live profile is used first, then the mod's known-player record;
		// failing both, a bare profile is built from the given id and name.
		class_3222 on = server.method_3760().method_14602(id);
		if (on != null) {
			return on.method_7334();
		}
		ServerData.KnownPlayer k = ServerData.get(server).players.get(id);
		return k != null ? k.profile() : new GameProfile(id, name);
	}

	/** Dimension + coordinates display ("100 64 -200 (Overworld)"). */
	static String where(class_3218 w, class_2338 pos) {
		// The three vanilla dimensions get short names; any other dimension falls back to
		// method_12832 of its identifier.
		String dim = switch (w.method_27983().method_29177().toString()) {
			case "minecraft:overworld" -> "Overworld";
			case "minecraft:the_nether" -> "Nether";
			case "minecraft:the_end" -> "End";
			default -> w.method_27983().method_29177().method_12832();
		};
		return pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260() + " (" + dim + ")";
	}

	/** Entry point: the protection interaction was performed on this block. */
	public static void openFor(class_3222 p, class_3218 w, class_2338 clicked) {
		// kindOf returns null for blocks that cannot be protected, which ends the interaction with
		// an error.
		Protection.Kind kind = Protection.kindOf(w, clicked, w.method_8320(clicked));
		if (kind == null) {
			Msg.err(p, "Ce bloc ne peut pas être protégé (conteneurs, portes, trappes, portillons et lits uniquement).");
			return;
		}
		// With no lock found, creation uses Protection.canonical of the clicked position. An
		// existing lock is managed at f.pos(), which can differ from the clicked block.
		Protection.Found f = Protection.find(w, clicked);
		if (f == null) {
			openCreate(p, w, Protection.canonical(w, clicked), kind);
		} else if (Protection.canManage(p, f.lock())) {
			openManage(p, w, f.pos(), null);
		} else {
			Msg.err(p, "Ce bloc est protégé par " + Protection.ownerLabel(f.lock()) + ".");
		}
	}

	/** Protect an unprotected block. */
	static void openCreate(class_3222 p, class_3218 w, class_2338 pos, Protection.Kind kind) {
		// Three-row menu: the block preview sits in slot 4, the protect button in 13 and close in
		// 22, and fillEmpty pads the rest.
		Menu m = new Menu("Protéger ce bloc ?", 3);
		m.set(4, Icons.of(blockIcon(w, pos), "§f" + blockName(w, pos),
				List.of("§7" + where(w, pos))));

		m.set(13, Icons.glint(Icons.of(class_1802.field_8366, "§a§lProtéger " + Protection.kindLabel(kind),
				"§7Tu en deviendras le propriétaire.", "§7Tu pourras ensuite choisir", "§7les joueurs autorisés.")),
				(pl, r) -> {
					// Revalidate at click time: the block or its neighbor may have changed.
					if (!Protection.isProtectable(w, pos)) {
						Msg.err(pl, "Ce bloc n'existe plus.");
						return;
					}
					// If someone protected the block meanwhile, openFor re-runs the routing, so
					// this player gets the manage or refusal path instead of overwriting the lock.
					if (Protection.find(w, pos) != null) {
						openFor(pl, w, pos); // created meanwhile: apply the right rules
						return;
					}
					// A limit of zero or less disables the cap, and admins bypass it; with a limit
					// of 5, a player who already owns 5 locks is refused. countFor runs ownedBy,
					// so destroyed blocks in loaded chunks are pruned before counting.
					int max = MeytopiaUtilities.CONFIG.maxProtectionsPerPlayer;
					if (max > 0 && !Protection.isAdmin(pl)
							&& countFor(pl.method_5682(), pl.method_5667()) >= max) {
						Msg.err(pl, "Limite atteinte : " + max + " bloc(s) protégé(s) maximum.");
						pl.method_7346();
						return;
					}
					// The lock records the owner's id and name, the creation time and the current
					// block id. ownedBy later compares that id to detect a destroyed or replaced
					// block.
					ProtectionStore.get(w).put(pos.method_10063(), new ProtectionStore.Lock(
							pl.method_5667(), pl.method_7334().getName(), System.currentTimeMillis(),
							Protection.blockId(w, pos)));
					Msg.ok(pl, "Bloc protégé ! Ajoute les joueurs autorisés à l'ouvrir.");
					openManage(pl, w, pos, null);
				});
		m.set(22, Icons.close(), (pl, r) -> pl.method_7346());
		m.fillEmpty().open(p);
	}

	/** Protection management menu (owner or OP). back = return to the owned list. */
	public static void openManage(class_3222 p, class_3218 w, class_2338 pos, Runnable back) {
		// The lock is looked up afresh. If it is gone or this player may no longer manage it,
		// control goes to back when one is given, otherwise the menu closes.
		ProtectionStore.Lock l = ProtectionStore.get(w).locks.get(pos.method_10063());
		if (l == null || !Protection.canManage(p, l)) {
			if (back != null) {
				back.run();
			} else {
				p.method_7346();
			}
			return;
		}
		boolean admin = Protection.isAdmin(p);
		// self reopens this same menu with fresh data, and every action below uses it to refresh
		// the view.
		Runnable self = () -> openManage(p, w, pos, back);
		SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm");

		Menu m = new Menu("Protection : " + blockName(w, pos), 6);
		// Slots 0–8 and 45–53 get filler first; slot 4 and the bottom-row buttons are then set
		// over them.
		for (int i = 0; i < 9; i++) {
			m.set(i, Icons.filler());
		}
		for (int i = 45; i < 54; i++) {
			m.set(i, Icons.filler());
		}

		// Position, date and (admins) mode
		ServerData data = ServerData.get(p.method_5682());
		List<String> info = new ArrayList<>(List.of("§7Bloc : §f" + blockName(w, pos),
				"§7Position : §f" + where(w, pos),
				"§7Protégé le " + fmt.format(new Date(l.created))));
		if (l.mode != ProtectionStore.Mode.NORMAL) {
			info.add("§d§lMode : " + Protection.modeLabel(l.mode));
		}
		m.set(4, Icons.head(profileOf(p.method_5682(), l.owner, l.ownerName),
				"§6Propriétaire : " + l.ownerName, info));

		// Allowed players: heads, click to remove
		for (int i = 0; i < l.allowed.size() && i < 27; i++) {
			String name = l.allowed.get(i);
			ServerData.KnownPlayer k = data.findByName(name);
			// A name with no known player gets a head built from the name-based UUID of
			// "OfflinePlayer:" plus the name, the scheme offline-mode servers use for player
			// UUIDs.
			m.set(18 + i, Icons.head(k != null ? k.profile()
							: new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name),
					"§a" + name, List.of("§7Peut ouvrir ce bloc", "", "§cClic : retirer l'accès")),
					(pl, r) -> {
						// The click re-reads the lock and the permission instead of trusting the
						// captured lock. It then removes every case-insensitive match of the name
						// and calls the store's method_80; self reopens the menu either way.
						ProtectionStore.Lock cur = ProtectionStore.get(w).locks.get(pos.method_10063());
						if (cur != null && Protection.canManage(pl, cur)) {
							cur.allowed.removeIf(n -> n.equalsIgnoreCase(name));
							ProtectionStore.get(w).method_80();
							Msg.info(pl, name + " n'a plus accès à ce bloc.");
						}
						self.run();
					});
		}
		// Slot 22 lies inside the allowed-player range, so this placeholder appears only when no
		// head occupies it.
		if (l.allowed.isEmpty()) {
			m.set(22, Icons.of(class_1802.field_8615, "§7Aucun joueur autorisé",
					"§7Seul le propriétaire (et les OP)", "§7peuvent l'ouvrir."));
		}

		// Add
		m.set(46, Icons.of(class_1802.field_8575, "§a§lAjouter un joueur",
						"§7Choisir parmi les joueurs", "§7déjà venus sur le serveur"),
				(pl, r) -> PlayerPicker.open(pl, "Autoriser un joueur",
						e -> !e.uuid().equals(l.owner) && !l.isAllowed(e.name()),
						e -> List.of(), "Clic : autoriser ce joueur",
						(pl2, e) -> {
							// The picker hides the owner and names already allowed, judged against
							// the lock as it was when this menu opened; addName re-checks both
							// against the current lock.
							addName(pl2, w, pos, e.name());
							self.run();
						}, self, 0));
		m.set(47, Icons.of(class_1802.field_8448, "§b§lSaisir un pseudo",
				"§7Pour un joueur jamais venu :", "§7tape son pseudo exact dans le chat"),
				(pl, r) -> ChatPrompt.ask(pl, "Pseudo exact du joueur à autoriser :", name -> {
					// A typed name must be 1 to 17 characters of letters, digits, underscore or
					// dot. A rejected name still leads back to this menu through self.
					if (!name.matches("[A-Za-z0-9_.]{1,17}")) {
						Msg.err(pl, "Pseudo invalide : " + name);
					} else {
						addName(pl, w, pos, name);
					}
					self.run();
				}, self));

		// Transfer ownership
		m.set(48, Icons.of(class_1802.field_8862, "§6§lChanger le propriétaire",
				"§7Donner ce bloc à un autre joueur"), (pl, r) -> ownerMenu(pl, w, pos, self, back));

		// Mode (admins only)
		if (admin) {
			// Each mode has its own item, and the current mode is marked with a green arrow in the
			// lore; non-normal modes also get a glint.
			class_1799 modeIcon = Icons.of(l.mode == ProtectionStore.Mode.NORMAL ? class_1802.field_8076
							: l.mode == ProtectionStore.Mode.ADMIN_PUBLIC ? class_1802.field_27064 : class_1802.field_22421,
					"§d§lMode : " + Protection.modeLabel(l.mode),
					"§7Réservé aux admins", "",
					(l.mode == ProtectionStore.Mode.NORMAL ? "§a▶ " : "§8  ") + "Normal §8: propriétaire + autorisés",
					(l.mode == ProtectionStore.Mode.ADMIN_PUBLIC ? "§a▶ " : "§8  ") + "Admin only §8: ouvert à tous, intouchable",
					(l.mode == ProtectionStore.Mode.ADMIN_STRICT ? "§a▶ " : "§8  ") + "Admin ONLY §8: admins uniquement",
					"", "§eClic : mode suivant");
			if (l.mode != ProtectionStore.Mode.NORMAL) {
				Icons.glint(modeIcon);
			}
			m.set(49, modeIcon, (pl, r) -> {
				ProtectionStore.Lock cur = ProtectionStore.get(w).locks.get(pos.method_10063());
				if (cur != null && Protection.isAdmin(pl)) {
					// Stepping the ordinal and wrapping modulo 3 cycles through the first three
					// Mode constants in declaration order, e.g. ordinal 2 goes back to 0. The
					// click re-checks isAdmin rather than trusting the admin flag computed when
					// the menu opened.
					cur.mode = ProtectionStore.Mode.values()[(cur.mode.ordinal() + 1) % 3];
					ProtectionStore.get(w).method_80();
					Msg.ok(pl, "Mode de protection : " + Protection.modeLabel(cur.mode));
				}
				self.run();
			});
		}

		// Remove protection
		m.set(51, Icons.of(class_1802.field_8187, "§c§lRetirer la protection",
						"§7Tout le monde pourra l'ouvrir"),
				(pl, r) -> Dialogs.confirm(pl, "Retirer la protection ?", blockIcon(w, pos),
						"Le bloc ne sera plus protégé",
						() -> {
							// Inside the confirmation the lock and the permission are checked
							// again. Afterwards the player goes to back or the menu closes, since
							// no lock is left to manage; cancelling returns to self.
							ProtectionStore.Lock cur = ProtectionStore.get(w).locks.get(pos.method_10063());
							if (cur != null && Protection.canManage(pl, cur)) {
								ProtectionStore.get(w).remove(pos.method_10063());
								Msg.ok(pl, "Protection retirée.");
							}
							if (back != null) {
								back.run();
							} else {
								pl.method_7346();
							}
						}, self));

		// The back button exists only when a caller supplied back.
		if (back != null) {
			m.set(45, Icons.back(), (pl, r) -> back.run());
		}
		m.set(53, Icons.close(), (pl, r) -> pl.method_7346());
		m.open(p);
	}

	/** Add a name to the allowed list (re-checks permission and limits at click time). */
	private static void addName(class_3222 p, class_3218 w, class_2338 pos, String name) {
		// Returns silently when the lock is gone or the player lost permission; callers reopen
		// their menu afterwards, and that menu handles the missing lock.
		ProtectionStore.Lock l = ProtectionStore.get(w).locks.get(pos.method_10063());
		if (l == null || !Protection.canManage(p, l)) {
			return;
		}
		// The owner name is compared case-insensitively, and isAllowed screens existing entries,
		// which prevents duplicates.
		if (name.equalsIgnoreCase(l.ownerName) || l.isAllowed(name)) {
			Msg.info(p, name + " a déjà accès.");
			return;
		}
		// 27 is the number of slots from 18 to 44 that openManage uses for allowed heads.
		if (l.allowed.size() >= 27) {
			Msg.err(p, "27 joueurs maximum par bloc.");
			return;
		}
		l.allowed.add(name);
		ProtectionStore.get(w).method_80();
		Msg.ok(p, name + " peut maintenant ouvrir ce bloc.");
	}

	/** Owner transfer menu: pick a player (picker) or type a nickname (chat). */
	static void ownerMenu(class_3222 p, class_3218 w, class_2338 pos, Runnable manage, Runnable afterLeave) {
		// If the lock vanished, control returns to the management callback, which itself backs out
		// when the lock is missing.
		ProtectionStore.Lock l = ProtectionStore.get(w).locks.get(pos.method_10063());
		if (l == null) {
			manage.run();
			return;
		}
		Menu m = new Menu("Nouveau propriétaire", 3);
		m.set(4, Icons.of(blockIcon(w, pos), "§f" + blockName(w, pos),
				List.of("§7Propriétaire actuel : §f" + l.ownerName)));

		// The picker excludes the current owner. Choosing a player leads to confirmTransfer, and
		// backing out rebuilds this menu.
		m.set(11, Icons.of(class_1802.field_8575, "§a§lChoisir un joueur",
						"§7Parmi les joueurs déjà venus"),
				(pl, r) -> PlayerPicker.open(pl, "Donner le bloc à…",
						e -> !e.uuid().equals(l.owner), e -> List.of(),
						"Clic : donner ce bloc",
						(pl2, e) -> confirmTransfer(pl2, w, pos, e.uuid(), e.name(), manage, afterLeave),
						() -> ownerMenu(pl, w, pos, manage, afterLeave), 0));

		m.set(15, Icons.of(class_1802.field_8448, "§b§lSaisir un pseudo",
						"§7Tape le pseudo exact dans le chat", "§8(le joueur doit être déjà venu)"),
				(pl, r) -> ChatPrompt.ask(pl, "Pseudo exact du nouveau propriétaire :", name -> {
					// A new owner needs a real profile with a UUID, so unresolvable names are
					// refused and this menu reopens.
					GameProfile gp = resolve(pl.method_5682(), name);
					if (gp == null) {
						Msg.err(pl, "Joueur inconnu : " + name + " (il doit s'être connecté au moins une fois).");
						ownerMenu(pl, w, pos, manage, afterLeave);
					} else {
						confirmTransfer(pl, w, pos, gp.getId(), gp.getName(), manage, afterLeave);
					}
				}, () -> ownerMenu(pl, w, pos, manage, afterLeave)));

		m.set(18, Icons.back(), (pl, r) -> manage.run());
		m.fillEmpty().open(p);
	}

	/** Resolve a typed nickname: online, then players known by the mod, then the server's user cache. */
	static GameProfile resolve(MinecraftServer server, String name) {
		// The lookup tries an online player by name, then the mod's known players, then the
		// server's user cache when the server has one; it returns null when all fail.
		class_3222 on = server.method_3760().method_14566(name);
		if (on != null) {
			return on.method_7334();
		}
		ServerData.KnownPlayer k = ServerData.get(server).findByName(name);
		if (k != null) {
			return new GameProfile(k.uuid, k.name);
		}
		if (server.method_3793() != null) {
			return server.method_3793().method_14515(name).orElse(null);
		}
		return null;
	}

	/** Confirmation before transferring the block (head of the recipient). */
	static void confirmTransfer(class_3222 p, class_3218 w, class_2338 pos, UUID to, String toName,
			Runnable manage, Runnable afterLeave) {
		ProtectionStore.Lock l = ProtectionStore.get(w).locks.get(pos.method_10063());
		if (l == null) {
			manage.run();
			return;
		}
		// losesAccess only changes the prompt text; the actual outcome is decided after the change
		// by calling canManage again.
		boolean losesAccess = !Protection.isAdmin(p);
		Dialogs.confirm(p, "Donner à " + toName + " ?",
				Icons.head(profileOf(p.method_5682(), to, toName), "§f" + toName, List.of()),
				"Donner ce bloc à " + toName + (losesAccess
						? " (tu n'en seras plus le propriétaire)" : ""),
				() -> {
					// The confirmation re-checks the player who opened it and closes the menu if
					// the lock is gone or no longer manageable.
					ProtectionStore.Lock cur = ProtectionStore.get(w).locks.get(pos.method_10063());
					if (cur == null || !Protection.canManage(p, cur)) {
						p.method_7346();
						return;
					}
					String old = cur.ownerName;
					cur.owner = to;
					cur.ownerName = toName;
					// The new owner is dropped from the allowed list, case-insensitively, because
					// addName already treats the owner as having access.
					cur.allowed.removeIf(n -> n.equalsIgnoreCase(toName));
					ProtectionStore.get(w).method_80();
					Msg.ok(p, "Le bloc appartient maintenant à " + toName + ".");
					// The recipient is told only when online and not the player who made the
					// transfer.
					class_3222 target = p.method_5682().method_3760().method_14602(to);
					if (target != null && target != p) {
						Msg.info(target, old + " t'a donné un bloc protégé : "
								+ blockName(w, pos) + " en " + where(w, pos) + ".");
					}
					if (Protection.canManage(p, cur)) {
						manage.run(); // admin: keeps access
					} else if (afterLeave != null) {
						afterLeave.run();
					} else {
						p.method_7346();
					}
				},
				() -> ownerMenu(p, w, pos, manage, afterLeave));
	}

	// ---- Owned blocks menu ----

	public record Owned(class_3218 world, class_2338 pos, ProtectionStore.Lock lock) {
	}

	/** All blocks protected by a player, lazily cleaned across all dimensions. */
	public static List<Owned> ownedBy(MinecraftServer server, UUID owner) {
		List<Owned> out = new ArrayList<>();
		for (class_3218 w : server.method_3738()) {
			ProtectionStore store = ProtectionStore.get(w);
			// Entries are copied before iterating, so store.remove inside the loop does not alter
			// the collection being walked.
			for (Map.Entry<Long, ProtectionStore.Lock> e : new ArrayList<>(store.locks.entrySet())) {
				if (!e.getValue().owner.equals(owner)) {
					continue;
				}
				class_2338 pos = class_2338.method_10092(e.getKey());
				// A lock is pruned only when Protection.loaded holds for its position and the
				// current block id differs from the stored one; locks in unloaded areas are kept.
				if (Protection.loaded(w, pos) && !Protection.blockId(w, pos).equals(e.getValue().blockId)) {
					store.remove(e.getKey()); // block destroyed or replaced
					continue;
				}
				out.add(new Owned(w, pos, e.getValue()));
			}
		}
		// Results are ordered by dimension identifier text and then by the three position getters
		// in the order shown, so each world's blocks stay together.
		out.sort(Comparator
				.comparing((Owned o) -> o.world().method_27983().method_29177().toString())
				.thenComparingInt(o -> o.pos().method_10263())
				.thenComparingInt(o -> o.pos().method_10260())
				.thenComparingInt(o -> o.pos().method_10264()));
		return out;
	}

	public static int countFor(MinecraftServer server, UUID owner) {
		// Counting runs the full ownedBy scan, so it also prunes stale locks in every world.
		return ownedBy(server, owner).size();
	}

	/** Permanent summary icon: total block count + how to use the wand. */
	public static class_1799 summaryIcon(class_3222 p) {
		int n = countFor(p.method_5682(), p.method_5667());
		return Icons.of(class_1802.field_8366, "§6§lBlocs protégés",
				"§7Total : §f" + n + " bloc(s) protégé(s)", "",
				"§eClic gauche : voir le détail", "§8Protège un bloc : accroupi + clic droit",
				"§8avec le Bâton de configuration");
	}

	/** Own protections ("My protected blocks" item). */
	public static void openOwned(class_3222 p, Runnable back) {
		openOwnedOf(p, p.method_5667(), p.method_7334().getName(), back);
	}

	/** Protections of a specific player, grouped by block type. */
	public static void openOwnedOf(class_3222 v, UUID owner, String ownerName, Runnable back) {
		List<Owned> owned = ownedBy(v.method_5682(), owner);
		// mine switches the title and the empty-state hints between the viewer's own list and
		// another player's.
		boolean mine = owner.equals(v.method_5667());
		Runnable self = () -> openOwnedOf(v, owner, ownerName, back);

		// The TreeMap keeps block types sorted by their id string, with one icon per type.
		Map<String, List<Owned>> byType = new TreeMap<>();
		for (Owned o : owned) {
			byType.computeIfAbsent(o.lock().blockId, k -> new ArrayList<>()).add(o);
		}

		Menu m = new Menu((mine ? "Mes blocs protégés" : "Blocs de " + ownerName)
				+ " (" + owned.size() + ")", 6);

		int slot = 0;
		for (Map.Entry<String, List<Owned>> e : byType.entrySet()) {
			// At most 45 types are shown, in slots 0 to 44; further types are not listed.
			if (slot >= 45) {
				break;
			}
			class_2248 block = class_7923.field_41175.method_10223(class_2960.method_60654(e.getKey()));
			class_1799 icon = new class_1799(block.method_8389());
			if (icon.method_7960()) {
				icon = new class_1799(class_1802.field_8106);
			}
			List<String> lore = new ArrayList<>();
			lore.add("§7Quantité : §f" + e.getValue().size());
			lore.add("");
			// Up to 8 positions are listed, and the ninth triggers the remainder line instead: 10
			// blocks show 8 positions and "… et 2 autre(s)".
			int shown = 0;
			for (Owned o : e.getValue()) {
				if (shown++ >= 8) {
					lore.add("§8… et " + (e.getValue().size() - 8) + " autre(s)");
					break;
				}
				lore.add("§8• §7" + where(o.world(), o.pos()));
			}
			lore.add("");
			lore.add("§eClic : voir et gérer ces blocs");
			// The stack size mirrors the count, clamped to 1..64, so 100 blocks show 64.
			icon.method_7939(Math.max(1, Math.min(64, e.getValue().size())));
			String type = e.getKey();
			// A click opens page 0 of that type with self as back, so returning rebuilds the
			// summary with fresh counts.
			m.set(slot++, Icons.of(icon, "§f" + block.method_9518().getString() + " §7×" + e.getValue().size(), lore),
					(pl, r) -> openBlocks(pl, owner, ownerName, type, 0, self));
		}
		if (owned.isEmpty()) {
			m.set(22, Icons.of(class_1802.field_8615, "§7Aucun bloc protégé",
					mine ? "§7Fabrique un Bâton de configuration" : "§7Ce joueur n'a protégé aucun bloc.",
					mine ? "§7(bâton + pépite de fer), puis" : "",
					mine ? "§7accroupi + clic droit sur un bloc." : ""));
		}

		// Bottom-row fillers go in first; the back, head and close buttons then overwrite slots
		// 45, 49 and 53.
		for (int i = 45; i < 54; i++) {
			m.set(i, Icons.filler());
		}
		if (back != null) {
			m.set(45, Icons.back(), (pl, r) -> back.run());
		}
		m.set(49, Icons.head(profileOf(v.method_5682(), owner, ownerName),
				"§6" + ownerName, List.of("§7Total : §f" + owned.size() + " bloc(s)")));
		m.set(53, Icons.close(), (pl, r) -> pl.method_7346());
		m.open(v);
	}

	/** Lists the blocks of a given type; clicking one opens its protection menu. */
	static void openBlocks(class_3222 v, UUID owner, String ownerName, String type, int page, Runnable back) {
		// The list is rebuilt from ownedBy on each open, so pruned or transferred blocks
		// disappear.
		List<Owned> list = new ArrayList<>();
		for (Owned o : ownedBy(v.method_5682(), owner)) {
			if (o.lock().blockId.equals(type)) {
				list.add(o);
			}
		}
		if (list.isEmpty()) {
			back.run(); // type no longer exists: go back to the summary
			return;
		}
		// Pages hold 45 blocks, rounded up: 45 blocks give (45 + 44) / 45 = 1 page, while 46 give
		// 2. The requested page is clamped into 0..pages-1, so a page that vanished after removals
		// falls back to the last one.
		int pages = Math.max(1, (list.size() + 44) / 45);
		int pg = Math.max(0, Math.min(pages - 1, page));
		// self keeps the clamped page, so returning from openManage lands on the same page.
		Runnable self = () -> openBlocks(v, owner, ownerName, type, pg, back);
		class_2248 block = class_7923.field_41175.method_10223(class_2960.method_60654(type));

		Menu m = new Menu(block.method_9518().getString() + " de " + ownerName
				+ (pages > 1 ? " (" + (pg + 1) + "/" + pages + ")" : ""), 6);

		// Slot i shows entry pg * 45 + i; with 60 blocks, the second page shows entries 45 to 59
		// in slots 0 to 14.
		for (int i = 0; i < 45 && pg * 45 + i < list.size(); i++) {
			Owned o = list.get(pg * 45 + i);
			class_1799 icon = new class_1799(block.method_8389());
			if (icon.method_7960()) {
				icon = new class_1799(class_1802.field_8106);
			}
			List<String> lore = new ArrayList<>();
			lore.add("§7Joueurs autorisés : §f" + (o.lock().allowed.isEmpty() ? "aucun"
					: String.join(", ", o.lock().allowed)));
			if (o.lock().mode != ProtectionStore.Mode.NORMAL) {
				lore.add("§d" + Protection.modeLabel(o.lock().mode));
			}
			lore.add("");
			lore.add("§eClic : gérer la protection");
			class_1799 st = Icons.of(icon, "§f" + where(o.world(), o.pos()), lore);
			if (o.lock().mode != ProtectionStore.Mode.NORMAL) {
				Icons.glint(st);
			}
			// Management opens with self as back, so its back button and removals return to this
			// page.
			m.set(i, st, (pl, r) -> openManage(pl, o.world(), o.pos(), self));
		}

		for (int i = 45; i < 54; i++) {
			m.set(i, Icons.filler());
		}
		m.set(45, Icons.back(), (pl, r) -> back.run());
		// The previous and next buttons appear only when such a page exists.
		if (pg > 0) {
			m.set(48, Icons.of(class_1802.field_8236, "§ePage précédente"),
					(pl, r) -> openBlocks(pl, owner, ownerName, type, pg - 1, back));
		}
		m.set(49, Icons.of(class_1802.field_8529, "§f" + list.size() + " bloc(s)",
				"§7Page " + (pg + 1) + "/" + pages));
		if (pg < pages - 1) {
			m.set(50, Icons.of(class_1802.field_8236, "§ePage suivante"),
					(pl, r) -> openBlocks(pl, owner, ownerName, type, pg + 1, back));
		}
		m.set(53, Icons.close(), (pl, r) -> pl.method_7346());
		m.open(v);
	}
}
